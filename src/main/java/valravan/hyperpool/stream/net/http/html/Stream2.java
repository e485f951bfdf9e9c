/*
 * Rewrites an HTML body through a parser thread as Stream does, and also handles gzip: with a gzip
 * Content-Encoding the body is ungzipped before parsing and the rebuilt markup is gzipped again.
 * Bytes cross from content() to the parser thread through a one-byte slot guarded by available,
 * and -1 in contents marks the end. The parser thread waits for the first byte or the end before
 * reading isGzip, as only then is the header complete. end() posts -1, waits for the parser to
 * finish and restores the real output before the base class ends.
 */
package valravan.hyperpool.stream.net.http.html;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.NullStream;
import valravan.hyperpool.stream.net.http.ServerStream;

public class Stream2 extends ServerStream implements Runnable
{
    public Stream2()
    {}

    public Stream2(Session session, OutputStream outputstream)
    {
        super(session, outputstream);
    }

    @Override
    public void field(String key, String value) throws IOException
    {
        super.field(key, value);
        // The checks form an else chain, so one field sets at most one flag; gzip matches anywhere
        // in the value, so "x-gzip" counts too.
        if(key.equalsIgnoreCase("Content-Type") && value.startsWith("text/html"))
            go();
        else
        if(key.equalsIgnoreCase("Content-Encoding") && value.contains("gzip"))
            isGzip = true;
    }

    protected void go()
    {
        isParse = true;
        new Thread(this).start();
    }

    @Override
    public void header() throws IOException
    {
        // With no output or no parsing nothing is swapped; otherwise the real output goes to
        // stream, out is either stream or a GZIPOutputStream over it, and the base class sees a
        // NullStream wrapper.
        super.header();
        if(outputstream == null || !isParse)
            return;
        stream = outputstream;
        out = isGzip ? new GZIPOutputStream(outputstream) : outputstream;
        outputstream = new NullStream(outputstream);
    }

    private boolean isParse;
    /**
     * Set by field(); read by header() and, once the first byte or the end is posted, by run().
     */
    private boolean isGzip;
    private OutputStream stream;
    /**
     * Target of every callback write; run() finishes it when it is a GZIPOutputStream.
     */
    private OutputStream out;

    /**
     * Same tag form as Stream.put, but written to out, so it is compressed again when the body
     * came gzipped.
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
            s += " " + obj + "=\"" + Stream.escape(String.valueOf(attributeset.getAttribute(obj))) + "\"";
        } while(true);
        s += ">";
        out.write(s.getBytes());
    }

    public void start(HTML.Tag tag, MutableAttributeSet attributeset, int i) throws IOException
    {
        put(tag, attributeset);
    }

    /**
     * This overload writes one closing tag; end() with no arguments ends the whole stream.
     */
    public void end(HTML.Tag tag, int i) throws IOException
    {
        out.write(("</" + tag + ">").getBytes());
    }

    // A style sheet is no markup: its text is written as it came.
    private boolean isStyle;

    public void text(char data[], int i) throws IOException
    {
        out.write((isStyle ? new String(data) : Stream.escape(new String(data))).getBytes());
    }

    public void simple(HTML.Tag tag, MutableAttributeSet attributeset, int i) throws IOException
    {
        put(tag, attributeset);
    }

    public void comment(char data[], int i) throws IOException
    {
        out.write(("<!--" + new String(data) + "-->").getBytes());
    }

    // Blocks the parser thread until content() hands over the next byte; -1 marks the end
    private synchronized int take()
    {
        // Loops because notifyAll also wakes this thread for changes it is not waiting for.
        while(!available)
            try
            {
                wait();
            }
            catch(InterruptedException interruptedexception) { }

        // On -1 the slot stays full, so every later read, the GZIPInputStream's included, gets -1
        // again; a real byte empties it for the next content() call.
        if(contents != -1)
            available = false;
        int i = contents;
        notifyAll();
        return i;
    }

    public void run()
    {
        // Content-Encoding may come after Content-Type. The first byte, or the end, is posted only
        // after the header, so isGzip is read once one is there.
        synchronized(this)
        {
            // This only waits: available is not cleared, so the byte stays in the slot for take().
            while(!available)
                try { wait(); } catch(InterruptedException interruptedexception) { }
        }
        try
        {
            (new HTMLEditorKit() {

                public javax.swing.text.html.HTMLEditorKit.Parser getParser()
                {
                    return super.getParser();
                }

            }).getParser().parse(new InputStreamReader(isGzip ? new GZIPInputStream(new InputStream() {

                // The GZIPInputStream constructor already reads the gzip header through this read,
                // on the parser thread.
                public int read()
                {
                    return take();
                }

            }) : new InputStream() {

                public int read()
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
            // finish() writes the remaining compressed data and the gzip trailer without closing
            // stream, which end() later gives back to the base class.
            if(isGzip)
                ((GZIPOutputStream)out).finish();
        }
        catch(Exception exception)
        {
            // A failed parse is logged, and ended is still set below so waiters are released.
            Start.logger.log(Level.SEVERE, exception.getMessage(), exception);
        }
        // ended is set before the notifyAll under the lock, so a woken waiter rechecking its loop
        // sees it.
        ended = true;
        synchronized(this)
        {
            notifyAll();
        }
    }

    /**
     * True while contents holds something for take(); it stays true once -1 is posted.
     */
    private boolean available;

    @Override
    public synchronized void content(int i) throws IOException
    {
        // Passes one byte to the parser thread, waiting until the previous one was read, unless the
        // parser has already ended.
        if(isParse)
        {
            // The !ended check lets a writer go on once the parser stops taking bytes, instead of
            // waiting forever.
            while(available && !ended)
                try
                {
                    wait();
                }
                catch(InterruptedException interruptedexception) { }

            contents = i;
            available = true;
            notifyAll();
        }
        // The byte also goes to the base class, which after header() has the NullStream wrapper as
        // its output.
        super.content(i);
    }

    @Override
    public synchronized void end()
    {
        if(isParse)
        {
            // Waits until the last byte is taken, then posts -1 and blocks until run() sets ended,
            // so all output, the gzip trailer included, is written before the real output comes
            // back.
            while(available && !ended)
                try
                {
                    wait();
                }
                catch(InterruptedException interruptedexception) { }

            // -1 is the end-of-stream value of InputStream.read, so the reader handed to the
            // parser sees the end of input.
            contents = -1;
            available = true;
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

    private int contents;
    private boolean ended;
}
