// Stand-in for the hardware ranking servers: rank.example (getindexPadData, the "better than X %"
// of a total), scores.example (getbrandModelData, getmidModelpoint, getPadPopular,
// getModelRankByPad) and ranking.example (UploadEvaluateInfo, GetEvaluateResult). Every request is
// a POST to /rank/index.php?action=... whose body is the DES (ECB, PKCS5) of a JSON, as the app
// writes it; the answers are JSON computed from pads.tsv and from the scores uploaded since start
// (kept by machine id): rank positions and percentages come from the point sent. GET
// /image/<model>.png gives a solid picture. Plain JDK, no dependencies:
//     java stubs/rank/RankStub.java [port (80)] [data file (pads.tsv beside this file)]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;

public class RankStub {

    /** The key the app encrypts its rank requests with (its CryptoUtil.desKey once BenchTask ran). */
    static final String KEY = "KEY-PLACEHOLDER";
    static final String[] POINTS = { "cpu_int_point", "cpu_float_point", "point_2d", "point_3d", "ram_point",
            "rom_point", "sd_point", "db_point", "screen_point" };

    /** brand, model, alias, price, cores, MHz, nine points. */
    static final List<String[]> pads = new ArrayList<>();
    /** Uploaded scores by machine id: brand, model, nine points. */
    static final Map<String, String[]> uploads = new LinkedHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        Path data = args.length > 1 ? Paths.get(args[1]) : Paths.get("stubs", "rank", "pads.tsv");
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                pads.add(line.split("\t"));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/rank/index.php", RankStub::answer);
        server.createContext("/image/", RankStub::image);
        server.start();
        System.out.println("rank stub on port " + port);
    }

    static synchronized void answer(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        Matcher m = Pattern.compile("action=([A-Za-z]+)").matcher(query == null ? "" : query);
        String action = m.find() ? m.group(1) : "";
        String request = decrypt(exchange.getRequestBody().readAllBytes());
        String reply;
        switch (action) {
        case "getindexPadData":
            reply = "{\"data\":{\"a\":\"" + betterThan(num(request, "point")) + "\"}}";
            break;
        case "getPadPopular":
            reply = ok(popular());
            break;
        case "getModelRankByPad":
            reply = ok(rankByPad(request));
            break;
        case "getbrandModelData":
            reply = ok(brandModel(text(request, "brand"), text(request, "model")));
            break;
        case "getmidModelpoint":
            reply = midPoints(str(request, "mid"));
            break;
        case "UploadEvaluateInfo":
            if (!request.contains("\"total_point\"")) {
                reply = "{\"retcode\":1,\"desc\":\"no scores\"}";
                break;
            }
            String[] up = new String[11];
            up[0] = text(request, "brand");
            up[1] = text(request, "model");
            for (int i = 0; i < 9; i++) {
                up[2 + i] = String.valueOf(num(request, POINTS[i]));
            }
            uploads.put(str(request, "mid"), up);
            reply = ok("{}");
            break;
        case "GetEvaluateResult":
            reply = evaluateResult(str(request, "mid"));
            break;
        default:
            reply = "{\"retcode\":2,\"desc\":\"unknown action\"}";
        }
        send(exchange, 200, "application/json", reply.getBytes(StandardCharsets.UTF_8));
    }

    static void image(HttpExchange exchange) throws IOException {
        BufferedImage picture = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(0x1E, 0x64, 0xC8).getRGB();
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                picture.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String ok(String data) {
        return "{\"retcode\":0,\"data\":" + data + "}";
    }

    static int total(String[] pad) {
        int sum = 0;
        for (int i = 6; i < 15; i++) {
            sum += Integer.parseInt(pad[i]);
        }
        return sum;
    }

    /** All totals known to the server: the data file's and the uploaded ones. */
    static List<Integer> totals() {
        List<Integer> all = new ArrayList<>();
        for (String[] pad : pads) {
            all.add(total(pad));
        }
        for (String[] up : uploads.values()) {
            int sum = 0;
            for (int i = 2; i < 11; i++) {
                sum += Integer.parseInt(up[i]);
            }
            all.add(sum);
        }
        return all;
    }

    /** The share, in whole percent, of known totals below the point. */
    static int betterThan(long point) {
        List<Integer> all = totals();
        int below = 0;
        for (int t : all) {
            if (t < point) {
                below++;
            }
        }
        return all.isEmpty() ? 0 : below * 100 / all.size();
    }

    /** Position of a total among the data file's tablets, 1 for the best. */
    static int position(long point) {
        int better = 0;
        for (String[] pad : pads) {
            if (total(pad) > point) {
                better++;
            }
        }
        return better + 1;
    }

    static String points(String[] pad) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 9; i++) {
            sb.append(",\"").append(POINTS[i]).append("\":").append(pad[6 + i]);
        }
        return sb.toString();
    }

    static String popular() {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < Math.min(10, pads.size()); i++) {
            String[] pad = pads.get(i);
            sb.append(i == 0 ? "" : ",").append('"').append(i + 1).append("\":{\"model_alias\":\"").append(b64(pad[2]))
                    .append('"').append(points(pad)).append(",\"price\":").append(pad[3]).append('}');
        }
        return sb.append('}').toString();
    }

    static String entry(String[] pad, int rank, long total, int my) {
        return "{\"model_alias\":\"" + b64(pad[2]) + "\",\"rank\":" + rank + ",\"cpu_core\":" + pad[4]
                + ",\"cpu_frequency\":" + pad[5] + ",\"total_point\":" + total + ",\"brand\":\"" + b64(pad[0])
                + "\",\"model\":\"" + b64(pad[1]) + "\",\"my\":" + my + "}";
    }

    /** Tablets ranked start..end by total as keys "1".."N", and the asking tablet's own row. */
    static String rankByPad(String request) {
        List<String[]> sorted = new ArrayList<>(pads);
        sorted.sort((a, b) -> total(b) - total(a));
        long point = num(request, "point");
        int start = (int) num(request, "start");
        int end = (int) num(request, "end");
        StringBuilder sb = new StringBuilder("{\"data\":{");
        for (int r = start; r <= Math.min(end, sorted.size()); r++) {
            String[] pad = sorted.get(r - 1);
            sb.append(r == start ? "" : ",").append('"').append(r - start + 1).append("\":").append(entry(pad, r, total(pad), 0));
        }
        String[] mine = { text(request, "brand"), text(request, "model"), "", "0", "0", "0" };
        sb.append("},\"mytop\":[").append(entry(mine, position(point), point, 1)).append("]}");
        return sb.toString();
    }

    static String brandModel(String brand, String model) {
        for (String[] pad : pads) {
            if (pad[0].equalsIgnoreCase(brand) && pad[1].equalsIgnoreCase(model)) {
                return "{\"price\":\"" + pad[3] + "\",\"title\":\"" + pad[2] + "\",\"image\":\"http://scores.example/image/"
                        + pad[1].replace(' ', '_') + ".png\",\"data\":[{\"name\":\"CPU cores\",\"value\":\"" + pad[4]
                        + "\"},{\"name\":\"CPU frequency\",\"value\":\"" + pad[5] + " MHz\"}]}";
            }
        }
        return "null";
    }

    static String midPoints(String mid) {
        String[] up = uploads.get(mid);
        if (up == null) {
            return "{\"retcode\":14,\"desc\":\"not stored\"}";
        }
        StringBuilder sb = new StringBuilder("{\"model_alias\":\"" + b64(up[1]) + "\"");
        int sum = 0;
        for (int i = 0; i < 9; i++) {
            sb.append(",\"").append(POINTS[i]).append("\":").append(up[2 + i]);
            sum += Integer.parseInt(up[2 + i]);
        }
        return ok(sb.append(",\"total_point\":").append(sum).append('}').toString());
    }

    static String evaluateResult(String mid) {
        String[] up = uploads.get(mid);
        if (up == null) {
            return "{\"retcode\":14,\"desc\":\"not stored\"}";
        }
        int sum = 0;
        for (int i = 2; i < 11; i++) {
            sum += Integer.parseInt(up[i]);
        }
        int id = new ArrayList<>(uploads.keySet()).indexOf(mid) + 1;
        return ok("{\"upload\":" + id + ",\"rank\":" + position(sum) + ",\"tmark\":" + System.currentTimeMillis() / 1000
                + ",\"model\":\"" + up[1].replace("\"", "") + "\"}");
    }

    static String decrypt(byte[] body) {
        if (body.length == 0) {
            return "{}";
        }
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes())));
            return new String(cipher.doFinal(body), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "{}";
        }
    }

    static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    static String str(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    /** A Base64 field, decoded. */
    static String text(String json, String key) {
        try {
            return new String(Base64.getMimeDecoder().decode(str(json, key).replace("\\/", "/")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    static long num(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(-?\\d+)").matcher(json);
        return m.find() ? Long.parseLong(m.group(1)) : 0;
    }
}
