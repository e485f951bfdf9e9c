/*
 * Filters a Swing file chooser so that folders stay browsable and only files ending in a dot and
 * the extension are listed.
 */
package valravan.hyperpool;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and the files of one extension.
 */
public class IFileFilter extends FileFilter {
	private final String description;
	public String extension;

	public IFileFilter(final String description, final String extension) {
		this.description = description;
		this.extension = extension;
	}

	public boolean accept(final File f) {
		// endsWith is case-sensitive, so with extension xml a file named A.XML is hidden.
		return f.isDirectory() || f.getName().endsWith('.' + extension);
	}

	public String getDescription() {
		return description;
	}
}
