package valravan.hyperpool.stream;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Records both directions of a connection into two files under the service's folder, named by
 * the time and a count and ending in the service's client or server suffix.
 */
class RecordConnection extends Connection {

    private static final AtomicLong count = new AtomicLong();

    private final String path;

    RecordConnection(RecordService element) {
        super(element);
        path = element.dir2path() + File.separatorChar + System.currentTimeMillis() + "-"
                + count.incrementAndGet();
    }

    @Override
    public void setClient(OutputStream outputstream) throws IOException {
        setClient(new RecordStream(this, outputstream, path + ((RecordService) element).client));
    }

    @Override
    public void setServer(OutputStream outputstream) throws IOException {
        setServer(new RecordStream(this, outputstream, path + ((RecordService) element).server));
    }
}
