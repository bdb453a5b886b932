// Stand-in for the cloud scan server (cloudscan.example) that the scan engine's ScanTask posts to.
// It reads the app's own request format (each part a TLV byte block: the header, then the items
// of protocol 102 or the device fields of protocol 100) and answers in the format the app's CloudRequest reads: a status
// section with the MD5 of the data section, then the data section. Protocol 100 gets a device
// token; protocol 102 gets one verdict per package, from verdicts.tsv (unlisted: safe).
// Plain JDK, no dependencies:
//     java stubs/cloudscan/CloudScanStub.java [port (80)] [data file (verdicts.tsv beside this file)]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CloudScanStub {

    static final Map<String, String[]> verdicts = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        Path data = args.length > 1 ? Paths.get(args[1]) : Paths.get("stubs", "cloudscan", "verdicts.tsv");
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                String[] row = line.split("\t");
                verdicts.put(row[0], row);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/scan", CloudScanStub::answer);
        server.start();
        System.out.println("cloud scan stub on port " + port);
    }

    /** Reads the TLV values the app writes: 1 byte, 2 int, 3 long, 4 string, 5 bytes. */
    static Object read(ByteBuffer in) {
        int type = in.get();
        switch (type) {
        case 1:
            return in.get();
        case 2:
            return in.getInt();
        case 3:
            return in.getLong();
        default:
            byte[] value = new byte[in.getInt()];
            in.get(value);
            return type == 4 ? new String(value, StandardCharsets.UTF_8) : value;
        }
    }

    static synchronized void answer(HttpExchange exchange) throws IOException {
        ByteBuffer in = ByteBuffer.wrap(exchange.getRequestBody().readAllBytes());
        in.get();
        in.getInt(); // the whole payload's size
        in.get();
        in.getInt(); // the header's size
        Object[] header = new Object[13];
        for (int i = 0; i < header.length; i++) {
            header[i] = read(in);
        }
        int protocol = (Integer) header[11];
        ByteArrayOutputStream section = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(section);
        if (protocol == 100) {
            bytes(out, UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
        } else {
            in.get();
            in.getInt(); // the items' size
            while (in.hasRemaining()) {
                in.get();
                in.getInt(); // the item's size
                read(in); // version code
                read(in); // signature digest
                byte[] md5 = (byte[]) read(in);
                read(in); // label
                String packageName = (String) read(in);
                read(in); // version name
                if (in.get(in.position()) == 4) {
                    read(in); // extra properties
                }
                for (int i = 0; i < 4; i++) {
                    read(in); // extra digest, local flags, status, value
                }
                String[] row = verdicts.get(packageName);
                ByteArrayOutputStream item = new ByteArrayOutputStream();
                DataOutputStream itemOut = new DataOutputStream(item);
                bytes(itemOut, md5);
                itemOut.writeByte(1);
                itemOut.writeByte(row == null ? 0 : Integer.parseInt(row[1]));
                itemOut.writeByte(2);
                itemOut.writeInt(row != null && "3".equals(row[1]) ? 0x40000 : 0);
                string(itemOut, row == null ? null : row[2]);
                bytes(itemOut, null);
                string(itemOut, row == null ? null : row[2]);
                itemOut.writeByte(2);
                itemOut.writeInt(0);
                bytes(out, item.toByteArray());
            }
        }
        // The data section, its MD5 over its header and content, and the status section before it.
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        bytes(new DataOutputStream(data), section.toByteArray());
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("MD5").digest(data.toByteArray());
        } catch (Exception e) {
            throw new IOException(e);
        }
        ByteArrayOutputStream status = new ByteArrayOutputStream();
        DataOutputStream statusOut = new DataOutputStream(status);
        statusOut.writeByte(2);
        statusOut.writeInt(0);
        bytes(statusOut, digest);
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        DataOutputStream contentOut = new DataOutputStream(content);
        bytes(contentOut, status.toByteArray());
        contentOut.write(data.toByteArray());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        bytes(new DataOutputStream(body), content.toByteArray());
        byte[] reply = body.toByteArray();
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(reply);
        }
    }

    static void bytes(DataOutputStream out, byte[] value) throws IOException {
        bytes0(out, 5, value);
    }

    static void string(DataOutputStream out, String value) throws IOException {
        bytes0(out, 4, value == null ? null : value.getBytes(StandardCharsets.UTF_8));
    }

    static void bytes0(DataOutputStream out, int type, byte[] value) throws IOException {
        out.writeByte(type);
        out.writeInt(value == null ? 0 : value.length);
        if (value != null) {
            out.write(value);
        }
    }
}
