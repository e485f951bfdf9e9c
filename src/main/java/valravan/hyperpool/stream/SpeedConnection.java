/*
 * Connection whose two sides are both wrapped in speed streams, so every byte is counted and
 * throttled by the service.
 */
package valravan.hyperpool.stream;

import java.io.OutputStream;

class SpeedConnection extends Connection {

    boolean isReverse;

    SpeedConnection(Element element) {
        super(element);
    }

    @Override
    public void setClient(OutputStream outputstream) {
        setClient(new SpeedClientStream(this, outputstream));
    }

    @Override
    public void setServer(OutputStream outputstream) {
        setServer(new SpeedServerStream(this, outputstream));
        // Read after wrapping, from the chain below the new server stream, so both speed streams
        // know which counter to charge.
        isReverse = getServer().isReverse();
    }
}
