// Stand-in for the update server (update.example) that UpdateManager's tasks ask:
//   POST /checkupdate  body: the client part (UTF version, int code, UTF IMEI, UTF model, int SDK)
//                      and the client's latest timestamp (UTF, with its A/B suffix).
//                      answer: int result code (200), UTF data timestamp, int length, update ini bytes.
//                      The ini's [download] section lists every file of data/files (name, size,
//                      MD5) when the client's timestamp is older than data/timestamp, else nothing.
//                      Its [package] section offers the newest app of data/app (files named
//                      <version>.apk) when that version is newer than the client's.
//   GET  /files/<name> the file from data/files; GET /app/<name> the app from data/app.
//   POST /sample.php?Imei=..&RangeFrom=..&RangeTo=..&FileName=..  stores the body in data/uploads;
//                      answer: int result code (200).
// Plain JDK, no dependencies:
//     java stubs/update/UpdateStub.java [port (80)] [data folder (data beside this file)]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.stream.Stream;

public class UpdateStub {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        Path data = args.length > 1 ? Paths.get(args[1]) : Paths.get("stubs", "update", "data");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/checkupdate", exchange -> check(exchange, data));
        server.createContext("/files/", exchange -> {
            Path file = data.resolve("files").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
            send(exchange, Files.isRegularFile(file) ? 200 : 404, Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0]);
        });
        server.createContext("/app/", exchange -> {
            Path file = data.resolve("app").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
            send(exchange, Files.isRegularFile(file) ? 200 : 404, Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0]);
        });
        server.createContext("/sample.php", exchange -> {
            String name = exchange.getRequestURI().getQuery().replaceAll(".*FileName=([^&/]*).*", "$1");
            Files.createDirectories(data.resolve("uploads"));
            Files.write(data.resolve("uploads").resolve(name + "." + System.currentTimeMillis()), exchange.getRequestBody().readAllBytes());
            send(exchange, 200, new byte[] {0, 0, 0, (byte) 200});
        });
        server.start();
        System.out.println("update stub on port " + port);
    }

    private static void check(HttpExchange exchange, Path data) throws IOException {
        DataInputStream in = new DataInputStream(exchange.getRequestBody());
        String version = in.readUTF();
        in.readInt();
        in.readUTF();
        in.readUTF();
        in.readInt();
        String client = in.readUTF().replaceAll("[AB]$", "");
        String timestamp = Files.readAllLines(data.resolve("timestamp")).get(0).trim();
        StringBuilder ini = new StringBuilder("[download]\n");
        if (client.compareTo(timestamp) < 0) {
            try (Stream<Path> files = Files.list(data.resolve("files"))) {
                for (Path file : (Iterable<Path>) files.sorted()::iterator) {
                    byte[] bytes = Files.readAllBytes(file);
                    ini.append(file.getFileName()).append(',').append(bytes.length).append(',').append(md5(bytes)).append('\n');
                }
            }
        }
        ini.append(newerApp(data, version, exchange.getRequestHeaders().getFirst("Host")));
        byte[] text = ini.toString().getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(body);
        out.writeInt(200);
        out.writeUTF(timestamp);
        out.writeInt(text.length);
        out.write(text);
        send(exchange, 200, body.toByteArray());
    }

    /** The [package] line of the newest data/app/<version>.apk newer than the client's version. */
    private static String newerApp(Path data, String client, String host) throws IOException {
        Path newest = null;
        if (Files.isDirectory(data.resolve("app"))) {
            try (Stream<Path> apps = Files.list(data.resolve("app"))) {
                for (Path app : (Iterable<Path>) apps::iterator) {
                    String name = app.getFileName().toString().replaceAll("\\.apk$", "");
                    if (compareVersions(name, client) > 0
                            && (newest == null || compareVersions(name, newest.getFileName().toString().replaceAll("\\.apk$", "")) > 0)) {
                        newest = app;
                    }
                }
            }
        }
        if (newest == null) {
            return "";
        }
        byte[] bytes = Files.readAllBytes(newest);
        String name = newest.getFileName().toString();
        return "[package]\nhttp://" + host + "/app/" + name + "," + md5(bytes) + "," + name.replaceAll("\\.apk$", "") + ","
                + bytes.length + ",0,A new version of the app\n";
    }

    /** Compares dotted versions part by part as numbers: 3.2.10 is newer than 3.2.9. */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? Long.parseLong(x[i]) : 0;
            long q = i < y.length ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    private static String md5(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
