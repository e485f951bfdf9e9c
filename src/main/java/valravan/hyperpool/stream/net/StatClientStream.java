/*
 * Counts each byte written toward the client in the connection's sv, with clientInc, or serverInc
 * when the connection is reversed, then writes it.
 */
package valravan.hyperpool.stream.net;

class StatClientStream extends Stream {

    StatClientStream(Connection connection, java.io.OutputStream stream) {
        super(connection, stream);
    }

    public void write(int value) throws java.io.IOException {
        if(((StatConnection)connection).isReverse) {
            ((StatConnection)connection).sv.serverInc();
        }
        else {
            ((StatConnection)connection).sv.clientInc();
        }
        super.write(value);
    }

}
