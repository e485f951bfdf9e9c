package valravan.hyperpool;

import java.io.File;
import java.io.IOException;

import javax.swing.filechooser.FileSystemView;

/**
 * Implementing the file system view of a filesystem.
 */

public class IFileSystemView extends FileSystemView {

  /**
   * Communicator.
   */
  private ComMBean com;

  /**
   * Constructor.
   * @param com Communicator proxy.
   */
  public IFileSystemView(ComMBean com) {
    this.com = com;
  }

  /**
   * Creates new folder.
   * @param containgDir Determines in which directory to create new.
   * @return Returns new File object.
   */
  public File createNewFolder(File containgDir)
              throws IOException {
    // Folder creation and every other query go through the communicator rather than the local
    // disk.
    return com.createFolder(containgDir);
  }

  /**
   * Gets the list of shown (designated for user) DIR_SEPARATOR-separated (e.g. "/") names of the roots available in the system.
   * @return File[] The list of shown roots.
   */
  public File[] getRoots() {
    // The communicator's root is the only root shown.
    return new File[] {com.getRoot()};
  }

  /**
   * Returns true if file is hidden.
   * @param f  Candidate file.
   * @return   boolean Determines if file is hidden or not.
   */
  public boolean isHiddenFile(File f) {
    // No file is ever reported as hidden.
    return false;
  }

  /**
   * Returns true if file refers to filesystem root.
   * @param f  Candidate file.
   * @return   boolean Determines if f has the root's name.
   */
  public boolean isRoot(File f) {
    // Only names are compared, so any file named like the root counts as a root, whatever its
    // path.
    return com.getRoot().getName().equals(f.getName());
  }

  /**
   * Returns the home directory to use as the default in file chooser.
   * @return File The root.
   */
  public File getHomeDirectory() {
    return com.getRoot();
  }

  /**
   * Gets the files and/or directories within the directory represented by dir.
   * @param dir         The directory for which entries should be retrieved.
   * @param useFilesAndDirectories Ignored.
   * @return File[]     The list of File objects representing the contents of dir.
   */
  public File[] getFiles(File dir,
                         boolean useFilesAndDirectories) {
    // Filtering by files or directories is not applied; the communicator's listing is returned as
    // it is.
    return com.listFiles(dir);
  }

}
