// Stand-in for the feedback server (feedback.example) that the settings' feedback page sends to
// with GET /intf/OpinionAction?mid=..&Category=advice&Contact=EMAIL:..&Data=<base64>&...
// Each request is appended to the store file as one tab-separated line (time, category, contact,
// decoded content, version, decoded model) and answered 200; a request without Data gets 400.
// Plain JDK, no dependencies:
//     java stubs/feedback/FeedbackStub.java [port (80)] [store file (feedback.tsv in the temp directory)]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class FeedbackStub {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        Path store = args.length > 1 ? Paths.get(args[1]) : Paths.get(System.getProperty("java.io.tmpdir"), "feedback.tsv");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/intf/OpinionAction", exchange -> answer(exchange, store));
        server.start();
        System.out.println("feedback stub on port " + port);
    }

    private static synchronized void answer(HttpExchange exchange, Path store) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                // The app URL-encodes only the contact; the Base64 fields come as they are.
                query.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        int status = 400;
        if (query.containsKey("Data")) {
            String line = String.join("\t", String.valueOf(System.currentTimeMillis()), query.get("Category"),
                    URLDecoder.decode(query.getOrDefault("Contact", ""), StandardCharsets.UTF_8), decode(query.get("Data")), query.getOrDefault("MyVer", ""),
                    decode(query.getOrDefault("Machine", ""))) + "\n";
            Files.write(store, line.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            status = 200;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    private static String decode(String base64) {
        return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8).replace('\t', ' ').replace('\n', ' ');
    }
}
