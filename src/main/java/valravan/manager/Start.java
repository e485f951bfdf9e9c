/*
 * Sets global settings on valravan.hyperpool.Start in a static initializer, then turns the
 * command-line options into one space-separated argument string and passes it, split on spaces, to
 * valravan.hyperpool.Start.main. The static block runs at class load, before main, so the settings
 * are already in place when the hyperpool entry point starts. With no arguments, the default list
 * is used.
 */
package valravan.manager;

public class Start {
	static {//название системы
		// These assignments write to static fields of another class, so they must run before the
		// hyperpool main below reads them.
		valravan.hyperpool.Start.SYSTEM_NAME = "SoftsWebManager";
		valravan.hyperpool.Start.FILE_EXT = "swmanager";
		valravan.hyperpool.Start.BASE_NAME = "valravan.manager.resources.plugin";
		valravan.hyperpool.Start.VERSION = "1.0.4";
		valravan.hyperpool.Start.MU = 2;
	}

	public static void main(final String[] args) {
		String pool;
		// The -r and -c options take a second argument; without one the usage is shown. Any other
		// first argument is passed on after -r.
		if (args.length == 1 && (args[0].equals("-r") || args[0].equals("-c"))) {
			System.err.println("Usage: Start [FILE | -s | -c FILE | -r HOST:PORT]");
			System.exit(1);
		}
		if (args.length > 0) {
			if (args[0].equals("-r")) {
				pool = "-i /valravan/manager/resources/ibuild.xsl -s resources/load.xml -c " + args[1];
			} else if (args[0].equals("-c")) {
				pool = "/valravan/manager/resources/build.xsl -d -s resources/load.xml " + args[1];
			} else if (args[0].equals("-s")) {
				pool = "/valravan/manager/resources/build.xsl -d -s resources/load.xml -i /valravan/manager/resources/ibuild.xsl -h -s resources/load.xml -l";
			} else {
				pool = "/valravan/manager/resources/build.xsl -d -s resources/load.xml -i /valravan/manager/resources/ibuild.xsl -s resources/load.xml -l -r " + args[0];
			}
		} else {
			// This is the same list as the final else branch, without the trailing -r and its
			// value.
			pool = "/valravan/manager/resources/build.xsl -d -s resources/load.xml -i /valravan/manager/resources/ibuild.xsl -s resources/load.xml -l";
		}
		// Splitting on single spaces means a file or host value that itself contains a space
		// becomes several separate arguments.
		valravan.hyperpool.Start.main(pool.split(" "));
	}
}
