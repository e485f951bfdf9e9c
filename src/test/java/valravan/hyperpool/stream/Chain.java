package valravan.hyperpool.stream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import valravan.hyperpool.Editor;
import valravan.hyperpool.MWriter;
import valravan.hyperpool.Reader;
import valravan.hyperpool.Writer;

/**
 * Builds a model the way the server does, through build.xsl into an Editor, from the catalogue's
 * fragments and hand-written nodes.
 */
public class Chain {

    public static String node(String unit, String... children) {
        StringBuilder s = new StringBuilder("<object class=\"javax.swing.tree.DefaultMutableTreeNode\">"
                + "<void property=\"userObject\">" + unit + "</void>");
        for (String child : children)
            s.append("<void method=\"add\">").append(child).append("</void>");
        return s.append("</object>").toString();
    }

    public static String unit(String cls) {
        return "<object class=\"valravan.hyperpool." + cls + "\"/>";
    }

    public static String fragment(String name) throws Exception {
        String s = new String(Reader.get(name.startsWith("/") ? name : "/valravan/hyperpool/stream/resources/" + name), "UTF-8");
        return s.substring(s.indexOf("<java>") + 6, s.lastIndexOf("</java>"));
    }

    /**
     * @return the root of the model; its units in tree preorder are given by units.
     */
    public static DefaultMutableTreeNode build(String... children) throws Exception {
        return open(("<java>" + node(unit("Project"), children) + "</java>").getBytes("UTF-8"));
    }

    public static DefaultMutableTreeNode open(byte[] model) throws Exception {
        Reader reader = new Reader("/valravan/manager/resources/build.xsl");
        List<Integer> list = new ArrayList<Integer>();
        Editor editor = new Editor(reader, list);
        reader.setOwner(editor);
        reader.getObject(model);
        return (DefaultMutableTreeNode) new MWriter(editor, list).getObject();
    }

    /**
     * Saves the model as a model file holds it and opens it again.
     */
    public static DefaultMutableTreeNode reopen(DefaultMutableTreeNode root) throws Exception {
        return open(new Writer(null).get(root));
    }

    public static List<Object> units(DefaultMutableTreeNode root) {
        List<Object> units = new ArrayList<Object>();
        for (Object node : Collections.list(root.preorderEnumeration()))
            units.add(((DefaultMutableTreeNode) node).getUserObject());
        return units;
    }
}
