package valravan.hyperpool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Reads the argument line left to right with one current reader: the first bare token makes
 * the server's reader (its XSL), -d builds the server, -i XSL makes the manager's reader, -h
 * starts the manager hidden, -s NAME reads the load document NAME, -l and -c URL connect the
 * manager, -r FILE and a later bare token open the model FILE. A manager beside its server,
 * started with no model and not hidden, then shows the start dialog.
 */
public class Start {
	public static String SYSTEM_NAME, FILE_EXT, BASE_NAME, VERSION, NAME;
	/** Most distinct client addresses at once, 0 for no limit. */
	public static int MU;
	/** Elements register as MBeans. */
	public static boolean server;
	/** The manager starts hidden in the tray. */
	public static boolean hide;
	/** The system property of the server's home directory. */
	public static final String HOME = "hyperpool.home";
	public static final Logger logger = Logger.getLogger("valravan.hyperpool");

	private static Reader current;
	private static boolean opened;

	public static void main(final String[] args) {
		try {
			NAME = ResourceBundle.getBundle(BASE_NAME).getString("name");
			for (int i = 0; i < args.length; i++) {
				if (args[i].equals("-d")) {
					final List<Integer> list = new ArrayList<Integer>();
					final Editor editor = new Editor(current, list);
					server = true;
					current.setOwner(editor);
					new Com(editor, new MWriter(editor, list)).start();
				} else if (args[i].equals("-i")) {
					current = new IReader(args[++i]);
				} else if (args[i].equals("-h")) {
					hide = true;
				} else if (args[i].equals("-s") || args[i].equals("-l") || args[i].equals("-c")
						|| args[i].equals("-r") || current != null) {
					final String option = args[i];
					final String value = option.equals("-l") ? null : option.startsWith("-") ? args[++i] : option;
					if (current instanceof IReader) {
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								try {
									step(option, value);
								} catch (final Exception e) {
									throw new RuntimeException(e);
								}
							}
						});
					} else {
						step(option, value);
					}
				} else {
					current = new Reader(args[i]);
				}
			}
			if (server && !(current instanceof IReader)) {
				Thread.currentThread().join();
			} else if (server && !hide && !opened) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						try {
							((IReader) current).start(ILiteWriter.Status.EMPTY);
						} catch (final Exception e) {
							logger.log(Level.SEVERE, e.getMessage(), e);
						}
					}
				});
			}
		} catch (final Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			System.exit(1);
		}
	}

	private static void step(final String option, final String value) throws Exception {
		if (option.equals("-s")) {
			current.getObject(value);
		} else if (option.equals("-l") || option.equals("-c")) {
			((IReader) current).connect(value);
		} else {
			opened = true;
			current.start(new File(value), new Reader("resources/version.xsl"));
		}
	}
}
