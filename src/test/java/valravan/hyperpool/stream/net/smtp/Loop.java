package valravan.hyperpool.stream.net.smtp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import valravan.hyperpool.Editor;
import valravan.hyperpool.MWriter;
import valravan.hyperpool.Reader;

/**
 * Builds models from the catalogue's fragments the way the server does, through build.xsl into an
 * Editor, and talks line protocols to them over loopback.
 */
public class Loop {

    /**
     * @param xml a fragment of the catalogue, the name of a package's resources folder in front.
     */
    public static String fragment(String xml) throws Exception {
        return new String(Reader.get("/valravan/hyperpool/stream/net/" + xml), "UTF-8");
    }

    /**
     * @return the node of a fragment, to put into a model.
     */
    public static String node(String xml) throws Exception {
        String s = fragment(xml);
        return s.substring(s.indexOf("<java>") + 6, s.lastIndexOf("</java>"));
    }

    /**
     * @return a model of a project holding the nodes, the chain's entry last.
     */
    public static String project(String... nodes) {
        StringBuilder s = new StringBuilder("<java><object class=\"javax.swing.tree.DefaultMutableTreeNode\">"
                + "<void property=\"userObject\"><object class=\"valravan.hyperpool.Project\"/></void>");
        for (String node : nodes)
            s.append("<void method=\"add\">").append(node).append("</void>");
        return s.append("</object></java>").toString();
    }

    /**
     * @return the node of a listener on a port.
     */
    public static String in(String cls, int port) {
        return "<object class=\"javax.swing.tree.DefaultMutableTreeNode\"><void property=\"userObject\"><object class=\"valravan.hyperpool.stream.net."
                + cls + "\"><void property=\"port\"><int>" + port + "</int></void></object></void></object>";
    }

    /**
     * @return the units of the built model in tree preorder.
     */
    public static List<Object> build(String model) throws Exception {
        Reader reader = new Reader("/valravan/manager/resources/build.xsl");
        List<Integer> list = new ArrayList<Integer>();
        Editor editor = new Editor(reader, list);
        reader.setOwner(editor);
        reader.getObject(model.getBytes("UTF-8"));
        List<Object> units = new ArrayList<Object>();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) new MWriter(editor, list).getObject();
        for (Object node : Collections.list(root.preorderEnumeration()))
            units.add(((DefaultMutableTreeNode) node).getUserObject());
        return units;
    }

    public static int port() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * A client of a line protocol on a loopback port.
     */
    public static class Client implements AutoCloseable {
        final Socket socket;
        final BufferedReader in;
        final OutputStream out;

        public Client(int port) throws Exception {
            socket = new Socket("127.0.0.1", port);
            socket.setSoTimeout(10000);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
            out = socket.getOutputStream();
        }

        public String line() throws Exception {
            return in.readLine();
        }

        public String send(String line) throws Exception {
            out.write((line + "\r\n").getBytes("ISO-8859-1"));
            out.flush();
            return line();
        }

        /**
         * @return the lines of a multi-line reply up to its ".".
         */
        public List<String> lines() throws Exception {
            List<String> lines = new ArrayList<String>();
            for (String line = line(); !".".equals(line); line = line())
                lines.add(line);
            return lines;
        }

        public void close() throws Exception {
            socket.close();
        }
    }
}
