// Stand-in for the app-store servers that AppCenterService's tasks ask: api.examplecorp.example
// (app details), res.examplecorp.example (APK downloads, icons, screenshots, user photos),
// api.appstore.example (the app manager's upgrade lookup),
// search.example (search) and comments.example (comments). It answers from apps.tsv and
// comments.tsv beside this file. It also serves the app center's four list files
// (update.example/pop/tablet/data/soft_center_{index,necessary,game,app}_320.xml), made from apps.tsv. Each app's "APK" is a small zip made here from its row (not an
// installable package); sizes and MD5s in the answers are computed from those bytes, so the app's
// MD5 check holds. Images are solid PNGs coloured by name. Plain JDK, no dependencies:
//     java stubs/appstore/AppStoreStub.java [port (80)] [data folder (this folder)]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class AppStoreStub {
    static final String RES = "http://res.examplecorp.example";
    static final Map<String, String[]> apps = new LinkedHashMap<>();
    static final List<String[]> comments = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        Path dir = args.length > 1 ? Paths.get(args[1]) : Paths.get("stubs", "appstore");
        for (String[] r : rows(dir.resolve("apps.tsv"))) {
            apps.put(r[0], r);
        }
        comments.addAll(rows(dir.resolve("comments.tsv")));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", AppStoreStub::answer);
        server.start();
        System.out.println("app-store stub on port " + port);
    }

    static List<String[]> rows(Path file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                rows.add(line.split("\t"));
            }
        }
        return rows;
    }

    static void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        try {
            if (path.equals("/index/getSoftInfoByIds")) {
                StringBuilder sb = new StringBuilder("[");
                for (String id : q.getOrDefault("sids", "").split(",")) {
                    if (apps.containsKey(id)) {
                        sb.append(sb.length() > 1 ? "," : "").append(info(apps.get(id)));
                    }
                }
                send(ex, 200, "application/json", sb.append("]").toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/pop/tablet/data/soft_center_") && path.endsWith("_320.xml")) {
                byte[] list = list(path.substring("/pop/tablet/data/soft_center_".length(), path.length() - 8));
                send(ex, list == null ? 404 : 200, "text/xml", list == null ? "not found".getBytes(StandardCharsets.UTF_8) : list);
            } else if (path.startsWith("/appSearch/get/")) {
                search(ex, path.substring("/appSearch/get/".length()).split("/"));
            } else if (path.equals("/index.php") && "message".equals(q.get("c"))) {
                comments(ex, q);
            } else if (path.equals("/examplecorpbox/download.php") && apps.containsKey(q.get("si"))) {
                sendRange(ex, apk(apps.get(q.get("si"))));
            } else if (path.startsWith("/apk/") && apps.containsKey(name(path))) {
                sendRange(ex, apk(apps.get(name(path))));
            } else if (path.equals("/mintf/getAppsByPackNames")) {
                upgrades(ex);
            } else if (path.startsWith("/icon/") || path.startsWith("/shot/") || path.startsWith("/photo/")) {
                send(ex, 200, "image/png", png(path));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The file name of the path's last part without its extension. */
    static String name(String path) {
        String last = path.substring(path.lastIndexOf('/') + 1);
        int dot = last.lastIndexOf('.');
        return dot < 0 ? last : last.substring(0, dot);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    static String info(String[] r) throws Exception {
        byte[] apk = apk(r);
        return "{\"id\":" + r[0] + ",\"name\":" + js(r[1]) + ",\"categoryName\":" + js(r[2])
                + ",\"packageName\":" + js(r[3]) + ",\"size\":" + (apk.length + 1023) / 1024
                + ",\"rating\":" + r[6] + ",\"downloadTimes\":" + r[7] + ",\"description\":" + js(r[11])
                + ",\"versionName\":" + js(r[4]) + ",\"versionCode\":" + r[5]
                + ",\"iconUrl\":" + js(RES + "/icon/" + r[0] + ".png")
                + ",\"downloadUrl\":" + js(RES + "/apk/" + r[0] + ".apk")
                + ",\"signature\":" + js(hex(md5(r[3].getBytes(StandardCharsets.UTF_8))))
                + ",\"apkMd5\":" + js(hex(md5(apk))) + ",\"baikeName\":" + js(r[9]) + ",\"developer\":" + js(r[8])
                + ",\"updateTime\":" + js(r[10]) + ",\"updateInfo\":" + js("Version " + r[4])
                + ",\"priceInfo\":\"\",\"isFree\":1,\"isAd\":0,\"isPush\":0,\"isSdk\":0,\"isSecurity\":1"
                + ",\"screenhotsUrl\":" + js(RES + "/shot/" + r[0] + "_1.png " + RES + "/shot/" + r[0] + "_2.png") + "}";
    }

    /** name/<kw>/start/<n>/count/<n>/from/<src>: apps whose name holds kw, any case; all for "". */
    static void search(HttpExchange ex, String[] parts) throws Exception {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i + 1 < parts.length; i += 2) {
            p.put(parts[i], URLDecoder.decode(parts[i + 1], StandardCharsets.UTF_8));
        }
        String kw = p.getOrDefault("name", "").toLowerCase();
        int start = Integer.parseInt(p.getOrDefault("start", "0"));
        int count = Integer.parseInt(p.getOrDefault("count", "20"));
        List<String[]> found = new ArrayList<>();
        for (String[] r : apps.values()) {
            if (r[1].toLowerCase().contains(kw)) {
                found.add(r);
            }
        }
        StringBuilder sb = new StringBuilder("{\"total\":" + found.size() + ",\"result\":[");
        for (int i = start; i < Math.min(found.size(), start + count); i++) {
            String[] r = found.get(i);
            sb.append(i > start ? "," : "").append("{\"soft_id\":").append(r[0]).append(",\"soft_name\":").append(js(r[1]))
                    .append(",\"pname\":").append(js(r[3])).append(",\"apk_sizes\":").append(js(String.valueOf(apk(r).length)))
                    .append(",\"baike_name\":").append(js(r[9])).append(",\"vote_scores\":").append(r[6])
                    .append(",\"download_times\":").append(r[7]).append(",\"soft_brief\":").append(js(r[11]))
                    .append(",\"soft_logo_url\":").append(js(RES + "/icon/" + r[0] + ".png"))
                    .append(",\"download_url\":").append(js(RES + "/apk/" + r[0] + ".apk")).append("}");
        }
        send(ex, 200, "application/json", sb.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The list file of one kind. index: an "app" group with the first app, then "applist" (apps)
     * and "gamelist" (games); necessary: the apps under the first word of their category; game and
     * app: the games or the other apps, one item element each. Games are the rows whose category
     * starts with "Games".
     */
    static byte[] list(String kind) throws Exception {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<softcenter version=\"1\">\n");
        if (kind.equals("index")) {
            String[] groups = {"app", "applist", "gamelist"};
            for (String group : groups) {
                sb.append("<item name=\"").append(group).append("\">\n");
                for (String[] r : apps.values()) {
                    if (group.equals("app") || group.equals("gamelist") == r[2].startsWith("Games")) {
                        sb.append("<pkg id=\"").append(r[0]).append("\" label=").append(xa(r[1])).append(" description=").append(xa(r[11]))
                                .append(" downloadtime=\"").append(r[7]).append("\" score=\"").append(r[6]).append("\" totalSize=\"")
                                .append(apk(r).length).append("\" flag=\"0\"/>\n");
                        if (group.equals("app")) {
                            break;
                        }
                    }
                }
                sb.append("</item>\n");
            }
        } else if (kind.equals("necessary")) {
            Map<String, StringBuilder> categories = new LinkedHashMap<>();
            for (String[] r : apps.values()) {
                categories.computeIfAbsent(r[2].split(" ")[0], k -> new StringBuilder()).append("<item id=\"").append(r[0])
                        .append("\" label=").append(xa(r[1])).append(" description=").append(xa(r[11])).append(" downloadtime=\"")
                        .append(r[7]).append("\" score=\"").append(r[6]).append("\" totalSize=\"").append(apk(r).length)
                        .append("\" flag=\"0\"/>\n");
            }
            for (Map.Entry<String, StringBuilder> c : categories.entrySet()) {
                sb.append("<category name=").append(xa(c.getKey())).append(">\n").append(c.getValue()).append("</category>\n");
            }
        } else if (kind.equals("game") || kind.equals("app")) {
            for (String[] r : apps.values()) {
                if (kind.equals("game") == r[2].startsWith("Games")) {
                    sb.append("<item><id>").append(r[0]).append("</id><label>").append(xe(r[1])).append("</label><totalSize>")
                            .append(apk(r).length).append("</totalSize><downloadtime>").append(r[7]).append("</downloadtime><description>")
                            .append(xe(r[11])).append("</description><score>").append(r[6]).append("</score><posterurl>")
                            .append(RES).append("/shot/").append(r[0]).append("_1.png</posterurl><flag>0</flag></item>\n");
                }
            }
        } else {
            return null;
        }
        return sb.append("</softcenter>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    static String xe(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String xa(String s) {
        return "\"" + xe(s) + "\"";
    }

    /** name, type ("best|good|bad", any subset), start, count. */
    static void comments(HttpExchange ex, Map<String, String> q) throws IOException {
        List<String> types = Arrays.asList(q.getOrDefault("type", "best|good|bad").split("\\|"));
        List<String[]> found = new ArrayList<>();
        for (String[] c : comments) {
            if (c[1].equals(q.get("name")) && types.contains(c[2])) {
                found.add(c);
            }
        }
        int start = Integer.parseInt(q.getOrDefault("start", "0"));
        int count = Integer.parseInt(q.getOrDefault("count", "20"));
        StringBuilder sb = new StringBuilder("{\"errno\":0,\"error\":\"\",\"data\":{\"total\":" + found.size() + ",\"messages\":[");
        for (int i = start; i < Math.min(found.size(), start + count); i++) {
            String[] c = found.get(i);
            sb.append(i > start ? "," : "").append("{\"msgid\":").append(c[0]).append(",\"type\":").append(js(c[2]))
                    .append(",\"username\":").append(js(c[3])).append(",\"image_url\":").append(js(RES + "/photo/" + c[3] + ".png"))
                    .append(",\"create_time\":").append(js(c[4])).append(",\"content\":").append(js(c[5])).append("}");
        }
        send(ex, 200, "application/json", sb.append("]}}").toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Upgrade lookup (api.appstore.example): the form's ks[]=package|versionCode pairs; answers
     * the apps of apps.tsv whose versionCode is higher than the one asked about.
     */
    static void upgrades(HttpExchange ex) throws Exception {
        String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        StringBuilder data = new StringBuilder();
        int total = 0;
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length < 2 || !URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals("ks[]")) {
                continue;
            }
            String[] ask = URLDecoder.decode(kv[1], StandardCharsets.UTF_8).split("\\|");
            for (String[] r : apps.values()) {
                if (ask.length == 2 && r[3].equals(ask[0]) && Integer.parseInt(r[5]) > Integer.parseInt(ask[1])) {
                    data.append(total++ > 0 ? "," : "").append("{\"apkid\":").append(js(r[3]))
                            .append(",\"name\":").append(js(r[1])).append(",\"version_name\":").append(js(r[4]))
                            .append(",\"version_code\":").append(r[5]).append(",\"size\":").append(js("" + apk(r).length))
                            .append(",\"down_url\":").append(js(RES + "/apk/" + r[0] + ".apk"))
                            .append(",\"signature_md5\":").append(js(hex(md5(r[3].getBytes(StandardCharsets.UTF_8)))))
                            .append(",\"edition_brief\":").append(js("Version " + r[4] + ": " + r[11])).append("}");
                }
            }
        }
        send(ex, 200, "application/json", ("{\"total\":" + total + ",\"data\":[" + data + "]}").getBytes(StandardCharsets.UTF_8));
    }

    /** The app's download: a zip holding one entry with its package and version. */
    static byte[] apk(String[] r) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("app.txt");
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write((r[3] + " " + r[4] + " (" + r[5] + ")\n" + r[11] + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    static byte[] png(String path) throws IOException {
        int size = path.startsWith("/shot/") ? 160 : 48;
        Color color = Color.getHSBColor((name(path).hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Answers "Range: bytes=n-" with 206 and the rest, or 416 when n is at or past the end. */
    static void sendRange(HttpExchange ex, byte[] body) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            if (from >= body.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                ex.sendResponseHeaders(416, -1);
                ex.close();
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            send(ex, 206, "application/vnd.android.package-archive", Arrays.copyOfRange(body, from, body.length));
        } else {
            send(ex, 200, "application/vnd.android.package-archive", body);
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] md5(byte[] data) throws IOException {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String js(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
