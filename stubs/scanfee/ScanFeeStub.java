// Stand-in for the scan-fee config server and the traffic-adjust server (scanfee.example, named in
// assets/config.ini under [scanfee] and [ajusttraffic]). Plain JDK, no dependencies:
//     java stubs/scanfee/ScanFeeStub.java [port (80)] [data folder (this folder)]
// GET /scanfee?operator=&brand=&province=&city= answers the SMS query codes of the first row of
// codes.tsv that matches, as JSON {charge_code, charge_number, traffic_code, traffic_number,
// sp_code, sp_number}; 404 when none matches. POST /ajusttraffic (form operator, brand, province,
// city, imsi, smsbody, type) reads the month's use out of the carrier's reply smsbody with the
// rules of replies.tsv and answers {"code":"100","used":"<MB>|NULL","balance":"<MB>|NULL"}, or
// {"code":"101"} when the body tells neither.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScanFeeStub {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        Path dir = args.length > 1 ? Paths.get(args[1]) : Paths.get("stubs", "scanfee");
        List<String[]> codes = rows(dir.resolve("codes.tsv"));
        List<String[]> replies = rows(dir.resolve("replies.tsv"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/scanfee", exchange -> codes(exchange, codes));
        server.createContext("/ajusttraffic", exchange -> adjust(exchange, replies));
        server.start();
        System.out.println("scan-fee stub on port " + port);
    }

    private static List<String[]> rows(Path file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                rows.add(line.split("\t"));
            }
        }
        return rows;
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> values = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void codes(HttpExchange exchange, List<String[]> rows) throws IOException {
        Map<String, String> q = form(exchange.getRequestURI().getRawQuery());
        String[] keys = {"operator", "brand", "province", "city"};
        for (String[] row : rows) {
            boolean match = true;
            for (int i = 0; i < keys.length; i++) {
                match &= row[i].equals("*") || row[i].equals(q.get(keys[i]));
            }
            if (match) {
                send(exchange, 200, "{\"charge_code\":\"" + row[4] + "\",\"charge_number\":\"" + row[5]
                        + "\",\"traffic_code\":\"" + row[6] + "\",\"traffic_number\":\"" + row[7]
                        + "\",\"sp_code\":\"" + row[8] + "\",\"sp_number\":\"" + row[9] + "\"}");
                return;
            }
        }
        send(exchange, 404, "{}");
    }

    private static void adjust(HttpExchange exchange, List<String[]> rules) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String sms = form(body).getOrDefault("smsbody", "");
        String used = "NULL", balance = "NULL";
        for (String[] rule : rules) {
            Matcher m = Pattern.compile(rule[1]).matcher(sms);
            if (m.find()) {
                double mb = Double.parseDouble(m.group(1)) * (rule[2].equals("GB") ? 1024 : rule[2].equals("KB") ? 1 / 1024.0 : 1);
                String value = String.valueOf(Math.round(mb * 100) / 100.0);
                if (rule[0].equals("used") && used.equals("NULL")) {
                    used = value;
                } else if (rule[0].equals("balance") && balance.equals("NULL")) {
                    balance = value;
                }
            }
        }
        if (used.equals("NULL") && balance.equals("NULL")) {
            send(exchange, 200, "{\"code\":\"101\"}");
        } else {
            send(exchange, 200, "{\"code\":\"100\",\"used\":\"" + used + "\",\"balance\":\"" + balance + "\"}");
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
