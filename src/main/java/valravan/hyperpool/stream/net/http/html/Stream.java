/*
 * Rewrites an HTML response body as it streams through. A Content-Type field starting with
 * text/html starts a parser thread, and after the header the real output is set aside in stream
 * while outputstream becomes a NullStream wrapper. Each body byte passes from content() through a
 * one-byte slot that take() empties on the parser thread, which feeds the Swing HTML parser. The
 * parser's callbacks rebuild tags, text and comments and write them to stream. end() posts END,
 * waits for the parser to finish and restores the output before the base class ends, so the calls
 * must come as fields, header, body bytes, then end.
 */
package valravan.hyperpool.stream.net.http.html;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

import valravan.hyperpool.stream.NullStream;
import valravan.hyperpool.stream.net.http.ServerStream;

public class Stream extends ServerStream implements Runnable
{
    public Stream()
    {}

    public Stream(Session session, OutputStream outputstream)
    {
        super(session, outputstream);
    }

    @Override
    public void field(String name, String value) throws IOException
    {
        super.field(name, value);
        // A value such as "text/html; charset=UTF-8" starts parsing; the name is matched ignoring
        // case, but the value must start with lower-case text/html.
        if(name.equalsIgnoreCase("Content-Type") && value.startsWith("text/html"))
            go();
    }

    protected void go()
    {
        // isParse is set on the calling thread, so the header() and content() calls that follow
        // take the parsing path.
        isParse = true;
        new Thread(this).start();
    }

    @Override
    public void header() throws IOException
    {
        // The swap comes after super.header() has run with the real output; from here on
        // super.content sees the NullStream wrapper, while the parser callbacks write to stream.
        super.header();
        if(!isParse)
            return;
        stream = outputstream;
        outputstream = new NullStream(outputstream);
    }

    /**
     * True once a text/html Content-Type was seen; it selects the handoff path in content() and
     * end().
     */
    protected boolean isParse;
    /**
     * The real output, set aside by header() and written by the callbacks; end() puts it back.
     */
    private OutputStream stream;

    /**
     * Writes a start tag with each attribute as name="value", the value escaped, in the set's
     * enumeration order: tag a with href x&y gives <a href="x&amp;y">. getBytes uses the platform
     * default charset.
     */
    private void put(HTML.Tag tag, MutableAttributeSet attributeset) throws IOException
    {
        String s = "<" + tag;
        Enumeration enumeration = attributeset.getAttributeNames();
        do
        {
            if(!enumeration.hasMoreElements())
                break;
            Object obj = enumeration.nextElement();
            s += " " + obj + "=\"" + escape(String.valueOf(attributeset.getAttribute(obj))) + "\"";
        } while(true);
        s += ">";
        stream.write(s.getBytes());
    }

    /**
     * The parser hands over text and attribute values with their entities decoded, so the
     * characters that are markup are escaped again before they are written.
     */
    static String escape(String s)
    {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public void start(HTML.Tag tag, MutableAttributeSet attributeset, int i) throws IOException
    {
        put(tag, attributeset);
    }

    /**
     * This overload writes one closing tag; end() with no arguments is the one that ends the whole
     * stream.
     */
    public void end(HTML.Tag tag, int i) throws IOException
    {
        stream.write(("</" + tag + ">").getBytes());
    }

    // A style sheet is no markup: its text is written as it came.
    private boolean isStyle;

    public void text(char data[], int i) throws IOException
    {
        stream.write((isStyle ? new String(data) : escape(new String(data))).getBytes());
    }

    public void simple(HTML.Tag tag, MutableAttributeSet attributeset, int i) throws IOException
    {
        put(tag, attributeset);
    }

    /**
     * Comment text goes between <!-- and --> without escaping.
     */
    public void comment(char data[], int i) throws IOException
    {
        stream.write(("<!--" + new String(data) + "-->").getBytes());
    }

    // Blocks the parser thread until content() hands over the next byte
    private synchronized int take() throws IOException
    {
        // Loops because notifyAll also wakes this thread for changes it is not waiting for.
        while(status == Status.NOT_AVAILABLE)
            try
            {
                wait();
            }
            catch(InterruptedException interruptedexception)
            {}

        // END ends the parse with -1, the end of the stream, so the parser flushes what it holds.
        if(status == Status.END)
            return -1;
        // take() does not clear END, so later reads keep returning -1; a real byte empties the
        // slot before notifyAll, so a content() call waiting on AVAILABLE can post the next one.
        status = Status.NOT_AVAILABLE;
        int i = contents;
        notifyAll();
        return i;
    }

    /**
     * Runs on the thread from go() and parses the whole body read through take(); ignoreCharSet is
     * true, so a charset declared in the page does not stop the parse. ended is set afterwards
     * even when the parse throws, so waiters in content() and end() stop waiting.
     */
    public void run()
    {
        try
        {
            (new HTMLEditorKit() {

                // getParser is protected in HTMLEditorKit; this anonymous subclass makes it public
                // so it can be called from here.
                public javax.swing.text.html.HTMLEditorKit.Parser getParser()
                {
                    return super.getParser();
                }

            }).getParser().parse(new InputStreamReader(new InputStream() {

                // Each read blocks until content() or end() supplies a byte; the InputStreamReader
                // decodes the bytes with the platform default charset.
                public int read() throws IOException
                {
                    return take();
                }

            }), new javax.swing.text.html.HTMLEditorKit.ParserCallback() {

                public void handleStartTag(HTML.Tag tag, MutableAttributeSet attributeset, int i)
                {
                    // Each start tag sets or clears isStyle and each end tag clears it, so only
                    // text between <style> and the next tag is written unescaped.
                    isStyle = tag == HTML.Tag.STYLE;
                    try
                    {
                        // A write error is caught here, so the parse goes on to the end of the
                        // input.
                        start(tag, attributeset, i);
                    }
                    catch(Exception exception) { }
                }

                public void handleEndTag(HTML.Tag tag, int i)
                {
                    isStyle = false;
                    try
                    {
                        end(tag, i);
                    }
                    catch(Exception exception) { }
                }

                public void handleText(char data[], int i)
                {
                    try
                    {
                        text(data, i);
                    }
                    catch(Exception exception) { }
                }

                public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet attributeset, int i)
                {
                    try
                    {
                        simple(tag, attributeset, i);
                    }
                    catch(Exception exception) { }
                }

                public void handleComment(char data[], int i)
                {
                    try
                    {
                        comment(data, i);
                    }
                    catch(Exception exception) { }
                }

            }, true);
        }
        catch(Exception exception)
        {}
        // ended is set before the notifyAll under the lock, so a woken waiter rechecking its loop
        // sees it.
        ended = true;
        synchronized(this)
        {
            notifyAll();
        }
    }

    @Override
    public synchronized void content(int i) throws IOException
    {
        // Hands the byte to the parser thread one at a time, waiting until it took the previous
        // one, unless the parser has already ended.
        if(isParse)
        {
            // The !ended check lets a writer go on once the parser stops taking bytes, instead of
            // waiting forever.
            while(status == Status.AVAILABLE && !ended)
                try
                {
                    wait();
                }
                catch(InterruptedException interruptedexception)
                {}

            contents = i;
            status = Status.AVAILABLE;
            notifyAll();
        }
        // The byte also goes to the base class, which after header() has the NullStream wrapper as
        // its output.
        super.content(i);
    }

    @Override
    public synchronized void end()
    {
        // Waits until the last byte is taken, posts END, then blocks until run() sets ended, so
        // all rebuilt markup is written before the real output is restored and super.end() runs.
        if(isParse)
        {
            while(status == Status.AVAILABLE && !ended)
                try
                {
                    wait();
                }
                catch(InterruptedException interruptedexception)
                {}

            status = Status.END;
            notifyAll();
            while(!ended)
                try
                {
                    wait();
                }
                catch(InterruptedException interruptedexception1) { }

            outputstream = stream;
        }
        super.end();
    }

    /**
     * Slot state: AVAILABLE means contents holds a byte not yet taken, NOT_AVAILABLE an empty
     * slot, and END the end of input.
     */
    private Status status = Status.NOT_AVAILABLE;

    private static enum Status
    {
        AVAILABLE, NOT_AVAILABLE, END
    }

    private int contents;
    /**
     * Set once by run() when parsing is over; content() and end() read it under the lock.
     */
    private boolean ended;
}
