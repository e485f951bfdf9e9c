/*
 * Client side of a speed connection. Before passing each byte on, it charges the byte to the
 * service's client counter, or to the server counter when the connection is reversed.
 */
package valravan.hyperpool.stream;

import java.io.IOException;
import java.io.OutputStream;

class SpeedClientStream extends Stream {

    SpeedClientStream(Connection connection, OutputStream outputstream) {
        super(connection, outputstream);
    }

    @Override
    public void write(int b) throws IOException {
        if (((SpeedConnection) connection).isReverse)
            ((SpeedService) (connection.element)).serverwrite();
        else
            ((SpeedService) (connection.element)).clientwrite();
        super.write(b);
    }

}
