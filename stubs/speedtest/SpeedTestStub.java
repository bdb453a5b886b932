// Stand-in for the speed test's servers: the file server (speedtest.example) that NetMgrSpeed
// downloads /speedtest.bin from (config.ini, [speedtest] url), and the app recommendation after
// the test (config.ini, [speedtest] recommend; api.appstore.example, cdn.appstore.example).
// /speedtest.bin sends the bytes of the requested size (?size=N, default 4 MB), made from a
// seeded random stream, at the rate of the link. /app_recommend.xml lists the apps of
// recommend.tsv (package and description, Last-Modified = the file's time); POST
// /mintf/getAppsByPackNames (form ks[]=package...) answers their label, icon URL, size and
// download URLs as JSON; /icons/<package>.png is a solid square of a colour of its own and
// /apk/<package>.apk the bytes of its size. Plain JDK, no dependencies:
//     java stubs/speedtest/SpeedTestStub.java [port (80)] [data file (recommend.tsv beside this)]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.awt.image.BufferedImage;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import javax.imageio.ImageIO;

public class SpeedTestStub {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Path data = args.length > 1 ? Paths.get(args[1]) : Paths.get("stubs", "speedtest", "recommend.tsv");
        server.createContext("/speedtest.bin", SpeedTestStub::answer);
        server.createContext("/app_recommend.xml", exchange -> recommendList(exchange, data));
        server.createContext("/mintf/getAppsByPackNames", exchange -> appDetails(exchange, data));
        server.createContext("/icons/", SpeedTestStub::icon);
        server.createContext("/apk/", exchange -> apk(exchange, data));
        server.start();
        System.out.println("speed test stub on port " + port);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        long size = 4L << 20;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null && query.startsWith("size=")) {
            size = Long.parseLong(query.substring(5));
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, size);
        Random random = new Random(size);
        byte[] block = new byte[8192];
        try (OutputStream out = exchange.getResponseBody()) {
            for (long sent = 0; sent < size; sent += block.length) {
                random.nextBytes(block);
                out.write(block, 0, (int) Math.min(block.length, size - sent));
            }
        }
    }

    private static List<String[]> rows(Path data) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                rows.add(line.split("\t"));
            }
        }
        return rows;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void recommendList(HttpExchange exchange, Path data) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<applications>\n");
        for (String[] row : rows(data)) {
            xml.append("  <entry packageName=\"").append(row[0]).append("\" description=\"").append(row[2]).append("\" />\n");
        }
        xml.append("</applications>\n");
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        http.setTimeZone(TimeZone.getTimeZone("GMT"));
        exchange.getResponseHeaders().set("Last-Modified", http.format(Files.getLastModifiedTime(data).toMillis()));
        send(exchange, "text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void appDetails(HttpExchange exchange, Path data) throws IOException {
        List<String> asked = new ArrayList<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals("ks[]")) {
                asked.add(URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        List<String> found = new ArrayList<>();
        for (String[] row : rows(data)) {
            if (asked.contains(row[0])) {
                found.add("{\"apkid\":\"" + row[0] + "\",\"name\":\"" + row[1] + "\",\"logo_url\":\"http://cdn.appstore.example/icons/"
                        + row[0] + ".png\",\"size\":\"" + row[3] + "," + row[3] + "\",\"down_url\":\"http://api.appstore.example/apk/"
                        + row[0] + ".apk,http://cdn.appstore.example/apk/" + row[0] + ".apk\"}");
            }
        }
        send(exchange, "application/json; charset=utf-8",
                ("{\"total\":" + found.size() + ",\"data\":[" + String.join(",", found) + "]}").getBytes(StandardCharsets.UTF_8));
    }

    private static void icon(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/icons/".length());
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int colour = 0x404040 | (name.hashCode() & 0xBFBFBF);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                image.setRGB(x, y, colour);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, "image/png", png.toByteArray());
    }

    private static void apk(HttpExchange exchange, Path data) throws IOException {
        String pkg = exchange.getRequestURI().getPath().substring("/apk/".length()).replace(".apk", "");
        for (String[] row : rows(data)) {
            if (row[0].equals(pkg)) {
                byte[] bytes = new byte[Integer.parseInt(row[3])];
                new Random(pkg.hashCode()).nextBytes(bytes);
                send(exchange, "application/vnd.android.package-archive", bytes);
                return;
            }
        }
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }
}
