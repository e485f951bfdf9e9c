/*
 * Keeps a directory of cached files tracked in an index ordered by age, with subclasses deciding
 * through checkPut and checkRemove which files to keep. start launches a low-priority scan thread
 * that indexes the files that pass the check and deletes the rest, then zaps old files. The flags
 * noscan, nozap and clear act as a small state machine guarded by this object's monitor: pack,
 * clear and setDir run only when no scan or zap is in progress, and they wait on or notify this
 * monitor. Directory paths are stored with '/' and turned into platform paths when used.
 */
package valravan.hyperpool.stream;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

import valravan.hyperpool.Start;
import valravan.hyperpool.Utils;

public abstract class FileService extends Service  implements FileServiceMBean, Runnable {

    /**
     * Limit on the number of indexed files; beyond it the newest entry is dropped from the index,
     * though its file is kept on disk.
     */
    private transient int cachesize;
    /**
     * Null when built with the no-argument constructor, and setDir then only stores the directory.
     */
    private transient SortedSet<File>  index;

    private String dir;


    /**
     * False until the first scan finishes, then true whenever no scan is running; pack sets it
     * false before rescanning.
     */
    private boolean noscan;

    /**
     * False until a zap pass finishes; both flags must be true before pack, clear or a directory
     * change can proceed.
     */
    private boolean nozap;

    private boolean clear;

    /**
     * Makes scan, zap and clear stop early; set by stop and while setDir waits to switch
     * directories.
     */
    protected boolean cancelled;

    /**
     * Platform-form copy of dir, filled by getOptions and read back by setAttribute for OPTIONS.
     */
    public String path;

    public FileService() {
    }

    public FileService(int cachesize) {
        this.cachesize=cachesize;
          // Oldest first; ties go to path order so that distinct files with equal times are both
          // kept. The sign of the long difference is returned, e.g. times 100 and 200 give -1,
          // instead of casting the difference to int.
          index = new TreeSet<File>(new Comparator<File>(){
            public int compare(File o1, File o2) {
                long i=o1.lastModified() - o2.lastModified();
                return i==0 ? o1.getPath().compareTo(o2.getPath()) : (i<0 ? -1 : 1);
            }
          });
    }

    public String getDir() {
        return dir;
    }

    public synchronized void setDir(String dir) {
        // When the directory really changes, running work is cancelled and awaited, the index is
        // emptied, and pack rescans the new directory because the index is now empty.
        if(index==null) this.dir=dir; else {
            if(this.dir != null && !this.dir.equals(dir)) {
                cancelled=true;
                // wait releases the monitor so run, zap and clear can finish and call notifyAll.
                while(!noscan || !nozap || clear) try {wait();}  catch (InterruptedException e) {}
                cancelled=false;
                this.dir=dir;
                index.clear();
                pack();
            } else this.dir=dir;
            // The directory is created on every call once the index exists, even when the value is
            // unchanged.
            Utils.getFile(new File(dir.replace('/', File.separatorChar))).mkdirs();
        }
    }

    public String dir2path() {
        return dir.replace('/', File.separatorChar);
    }

    public void path2dir(String path) {
        setDir(path.replace(File.separatorChar, '/'));
    }

    /**
     * Body of the scan thread: index the directory if present, zap, and only then mark the scan as
     * finished.
     */
    public void run() {
        File file=Utils.getFile(new File(dir2path()));
        if(file.exists()) scan(file);
        zap();
        synchronized (this) {noscan=true; notifyAll();}
    }

    /**
     * Empty or unreadable directories are deleted, but delpath never removes the service root.
     */
    private void scan(File path) {
        File[] a=path.listFiles();
        if(a==null || a.length==0) {
            delete(path);
            return;
        }
        for (int i=0; i < a.length; i++) {
            if(cancelled) return;
            Thread.yield();
            if(a[i].isFile()) {
                if(checkPut(a[i])) put(a[i]); else delete(a[i]);
            } else {
                scan(a[i]);
            }
        }
    }

    public abstract boolean checkPut(File file);

    /**
     * Returns at once unless idle. An empty index means rescanning, otherwise old files are
     * trimmed on a new thread; the flag is cleared under the lock, so a second pack cannot start
     * the same work twice.
     */
    public void pack() {
        synchronized (this) {
            if(!noscan || !nozap || clear) return;
            if(index.size()==0) noscan=false; else nozap=false;
        }
        if(index.size()==0) {
            fill();
        } else {
            new Thread() {public void run() {zap();}}.start();
        }
    }

    /**
     * Walks from the oldest file and stops at the first one checkRemove keeps, so a younger file
     * is never removed before an older one.
     */
    private void zap() {
        while(!cancelled && index.size()>0) {
            Thread.yield();
            File file=index.first();
            if(checkRemove(file)) {
                remove(file);
                delete(file);
            } else break;
        }
        // nozap is set even when cancelled, so threads waiting in setDir or clear wake up.
        synchronized (this) {
            sendAttribute(ZAP, getFileData());
            nozap=true;  notifyAll();
        }
    }

    public abstract boolean checkRemove(File file);

    protected synchronized void delete(File path) {
        delpath(path);
    }

    /**
     * Deletes the path and then each parent that becomes empty, climbing until it reaches the
     * service root.
     */
    public void delpath(File path) {
        if(path.equals(Utils.getFile(new File(dir.replace('/', File.separatorChar))))) return;
        path.delete();
        File parent=path.getParentFile();
        if(parent == null) return;
        File[] a=parent.listFiles();
         if(a == null) return;
        if(a.length==0) delpath(parent);
    }

    /**
     * A second call during a clear returns at once; otherwise it waits until scan and zap are
     * idle, deletes everything under the root outside the lock, and then sends the CLEAR
     * notification.
     */
    public void clear() {
        synchronized (this) {
            if(clear) return;
            while(!noscan || !nozap) try {wait();}  catch (InterruptedException e) {}
            clear=true;
        }
        clear(Utils.getFile(new File(dir2path())));
        index.clear();
        synchronized (this) {sendAttribute(CLEAR, getFileData()); clear=false; notifyAll();}
    }

    /**
     * Depth first; directories are removed after their contents, and the root itself is kept.
     */
    protected void clear(File path) {
        File[] a=path.listFiles();
        if(a != null) {
            for (int i=0; i < a.length; i++) {
                if(cancelled) return;
                Thread.yield();
                if(a[i].isFile())  a[i].delete(); else clear(a[i]);
            }
        }
        if(!path.equals(Utils.getFile(new File(dir.replace('/', File.separatorChar)))))    path.delete();
    }

    protected synchronized void put(File path) {
        index.add(path);
        // Since the order is oldest first, the entry dropped is the most recently modified file.
        if(index.size()>cachesize)    index.remove(index.last());
        Start.logger.finest("index.size:"+index.size());
    }

    public synchronized void remove(File file) {
        index.remove(file);
        Start.logger.finest("index.size:"+index.size());
    }

    /**
     * The scan runs on its own thread at minimum priority so callers of start or pack do not
     * block.
     */
    protected void fill() {
        Thread tfill =new Thread(this);
        tfill.setPriority(Thread.MIN_PRIORITY);
        tfill.start();
    }

    public void start() throws Exception {
        super.start();
        fill();
    }

    public synchronized void stop() throws Exception {
        cancelled=true;
        super.stop();
    }

    /**
     * Returns the data from one read of up to 8192 bytes after skipping offset bytes, and an empty
     * array at end of file; a caller wanting the whole file has to keep calling with a larger
     * offset.
     */
    public byte[] get(File file, long offset) throws IOException {
        InputStream is=new BufferedInputStream(new FileInputStream(file));
        try {
            is.skip(offset);
            ByteArrayOutputStream aos=new ByteArrayOutputStream();
            byte[] b=new byte[8192];
            try  {
                int i=is.read(b);if(i>0) aos.write(b, 0, i);
            } finally {
                aos.close();
            }
            return aos.toByteArray();
        } finally {
            is.close();
        }
    }

    /**
     * OPTIONS expects a FileService whose path was set, e.g. by getOptions, and converts it back
     * to '/' form; any other name passes the current FileData to the superclass in place of the
     * given value.
     */
    public void setAttribute(String name, Object value) throws Exception {
        if(name.equals(OPTIONS))
            path2dir(((FileService)value).path);
        else if(name.equals(CLEAR))
            clear();
        else
            super.setAttribute(name, getFileData());
    }

    public FileData getFileData() {
        File file=Utils.getFile(new File(dir.replace('/', File.separatorChar)));
        return new FileData( file.exists() && file.list().length>0);
    }

    /**
     * Returns this object itself with path refreshed, e.g. on Windows dir "cache/a" gives path
     * "cache\a".
     */
    public FileService getOptions() {
        this.path=dir.replace('/', File.separatorChar);
        return this;
    }
    
}
