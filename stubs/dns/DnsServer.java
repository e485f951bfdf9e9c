/*
 * Stand-in DNS server for loopback tries and tests (no machine here answers DNS). It answers the
 * MX lookups of the SMTP switch (smtp.SwitchClientStream, through dnsjava) from a small zone
 * file, over UDP on 127.0.0.1, with dnsjava's message classes.
 *
 *   java -cp DNSJAVA_JAR stubs/dns/DnsServer.java PORT ZONEFILE
 *
 * Each line of the zone is "NAME MX PRIORITY TARGET"; '#' starts a comment.
 * An MX target "HOST:PORT" makes the switch connect to that port instead of 25.
 */
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xbill.DNS.DClass;
import org.xbill.DNS.Flags;
import org.xbill.DNS.MXRecord;
import org.xbill.DNS.Message;
import org.xbill.DNS.Name;
import org.xbill.DNS.Rcode;
import org.xbill.DNS.Record;
import org.xbill.DNS.Section;

public class DnsServer {

    public static void main(String[] args) throws Exception {
        List<Record> zone = new ArrayList<Record>();
        for (String line : Files.readAllLines(Path.of(args[1]))) {
            String[] t = line.replaceAll("#.*", "").trim().split("\\s+");
            if (t.length < 3) continue;
            Name name = Name.fromString(t[0], Name.root);
            if (t[1].equalsIgnoreCase("MX"))
                zone.add(new MXRecord(name, DClass.IN, 60, Integer.parseInt(t[2]), Name.fromString(t[3], Name.root)));
        }
        DatagramSocket socket = new DatagramSocket(Integer.parseInt(args[0]), InetAddress.getLoopbackAddress());
        System.out.println("DNS stand-in on 127.0.0.1:" + socket.getLocalPort());
        byte[] buffer = new byte[Message.MAXLENGTH];
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            socket.receive(packet);
            Message query = new Message(Arrays.copyOf(buffer, packet.getLength()));
            Record question = query.getQuestion();
            Message answer = new Message(query.getHeader().getID());
            answer.getHeader().setFlag(Flags.QR);
            answer.getHeader().setFlag(Flags.AA);
            if (query.getHeader().getFlag(Flags.RD)) answer.getHeader().setFlag(Flags.RD);
            answer.addRecord(question, Section.QUESTION);
            boolean known = false;
            for (Record record : zone)
                if (record.getName().equals(question.getName())) {
                    known = true;
                    if (record.getType() == question.getType()) answer.addRecord(record, Section.ANSWER);
                }
            if (!known) answer.getHeader().setRcode(Rcode.NXDOMAIN);
            byte[] data = answer.toWire();
            socket.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
        }
    }
}
