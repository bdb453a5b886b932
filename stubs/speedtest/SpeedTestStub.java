// Stand-in for the speed test's file server (speedtest.example) that NetMgrSpeed downloads
// /speedtest.bin from (config.ini, [speedtest] url). It sends the bytes of the requested size
// (?size=N, default 4 MB), made from a seeded random stream, at the rate of the link, with a
// Content-Length. Plain JDK, no dependencies:
//     java stubs/speedtest/SpeedTestStub.java [port (80)]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Random;

public class SpeedTestStub {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/speedtest.bin", SpeedTestStub::answer);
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
}
