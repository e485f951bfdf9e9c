// A stand-in for the ClamAV daemon (clamd), for runs and tests: it speaks only what the project's
// client (valravan.hyperpool.stream.net.AntivirusClamAVConnection) speaks, the legacy STREAM
// command, and finds only the EICAR test string. Start: java stubs/clamd/Clamd.java [PORT]
// (PORT 0 or none: a free port); it listens on 127.0.0.1 and prints the port it listens on.

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class Clamd {
    static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    public static void main(String[] args) throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        ServerSocket control = new ServerSocket(args.length > 0 ? Integer.parseInt(args[0]) : 0, 50, loopback);
        System.out.println(control.getLocalPort());
        System.out.flush();
        while (true) {
            final Socket socket = control.accept();
            new Thread(() -> serve(socket, loopback)).start();
        }
    }

    /**
     * One command line; STREAM gets a data port, whose bytes up to EOF are scanned, and the verdict
     * goes back on the control connection.
     */
    static void serve(Socket socket, InetAddress loopback) {
        try (Socket s = socket) {
            OutputStream out = s.getOutputStream();
            if (!line(s.getInputStream()).equals("STREAM")) {
                out.write("UNKNOWN COMMAND\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            byte[] data;
            try (ServerSocket port = new ServerSocket(0, 1, loopback)) {
                out.write(("PORT " + port.getLocalPort() + "\n").getBytes(StandardCharsets.US_ASCII));
                out.flush();
                try (Socket d = port.accept()) {
                    data = d.getInputStream().readAllBytes();
                }
            }
            boolean found = new String(data, StandardCharsets.ISO_8859_1).contains(EICAR);
            out.write((found ? "stream: Eicar-Test-Signature FOUND\n" : "stream: OK\n")
                    .getBytes(StandardCharsets.US_ASCII));
            out.flush();
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    static String line(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != -1 && c != '\n'; )
            b.write(c);
        return b.toString(StandardCharsets.US_ASCII).trim();
    }
}
