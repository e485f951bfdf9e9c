/*
 * Mirror of the client stream: bytes toward the server count with serverInc, or clientInc when the
 * connection is reversed.
 */
package valravan.hyperpool.stream.net;

class StatServerStream extends Stream{
    StatServerStream(Connection connection, java.io.OutputStream stream) {
        super(connection, stream);
    }

    public void write(int value) throws java.io.IOException {
        if(((StatConnection)connection).isReverse) {
            ((StatConnection)connection).sv.clientInc();
        }
        else {
            ((StatConnection)connection).sv.serverInc();
        }
        super.write(value);
    }

}
