// Stand-in for the weather server (weather.example, cdn.weather.example) that the home screen's
// WeatherFetchThread asks for /sed_api_weather_info.php?app=padsafe&fmt=json[&code=N].
// It answers from cities.tsv: the row of the requested city code, or the first row (the
// "located" city) when no code is given; an unknown code gets 404. Plain JDK, no dependencies:
//     java stubs/weather/WeatherStub.java [port (80)] [data file (cities.tsv beside this file)]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WeatherStub {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        Path data = args.length > 1 ? Paths.get(args[1]) : Paths.get("stubs", "weather", "cities.tsv");
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                rows.add(line.split("\t"));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/sed_api_weather_info.php", exchange -> answer(exchange, rows));
        server.start();
        System.out.println("weather stub on port " + port);
    }

    private static void answer(HttpExchange exchange, List<String[]> rows) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        String[] row = query.containsKey("code") ? null : rows.get(0);
        for (String[] r : rows) {
            if (r[0].equals(query.get("code"))) {
                row = r;
            }
        }
        byte[] body = (row == null ? "unknown city code" : toJson(row, rows)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", row == null ? "text/plain" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(row == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** area: [[province, id], [town, id], [county, code]]; ids count provinces and towns in file order. */
    private static String toJson(String[] row, List<String[]> rows) {
        List<String> provinces = new ArrayList<>();
        List<String> towns = new ArrayList<>();
        for (String[] r : rows) {
            if (!provinces.contains(r[1])) provinces.add(r[1]);
            if (!towns.contains(r[2])) towns.add(r[2]);
        }
        return "{\"area\":[[" + str(row[1]) + "," + (provinces.indexOf(row[1]) + 1) + "],["
                + str(row[2]) + "," + (towns.indexOf(row[2]) + 1) + "],[" + str(row[3]) + "," + row[0] + "]],"
                + "\"realtime\":{\"weather\":{\"temperature\":" + str(row[4]) + "}},"
                + "\"weather\":[" + day(row[5], row[6]) + "," + day(row[7], row[8]) + "]}";
    }

    private static String day(String day, String night) {
        return "{\"info\":{\"day\":" + period(day) + ",\"night\":" + period(night) + "}}";
    }

    private static String period(String fields) {
        StringBuilder sb = new StringBuilder("[");
        for (String f : fields.split(",")) {
            sb.append(sb.length() > 1 ? "," : "").append(str(f));
        }
        return sb.append("]").toString();
    }

    private static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
