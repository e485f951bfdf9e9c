package valravan.hyperpool;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Constructs location URI from a path to a local file.
 * @see IURI
 */

public class IFileURI
             extends IURI {

  /**
   * Constructor.
   * @param path  a local path
   * @see IURI
   */
  public IFileURI(String path)
         throws URISyntaxException {
    super(new URI("file://localhost/" +
                   new File(path).getAbsolutePath().replace(File.separatorChar, '/').
                     replaceAll(" ", "%20")));
  }

}
