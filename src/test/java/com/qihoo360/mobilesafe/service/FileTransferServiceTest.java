package com.qihoo360.mobilesafe.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Transfers through a local server: the cloud scan's upload (flag 8) and a download checked
 * against its MD5.
 */
@RunWith(RobolectricTestRunner.class)
public class FileTransferServiceTest {

    private static final byte[] REPORT = "scan report".getBytes(StandardCharsets.UTF_8);

    private final Application app = RuntimeEnvironment.getApplication();
    private final ByteArrayOutputStream uploaded = new ByteArrayOutputStream();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = REPORT;
            if ("POST".equals(exchange.getRequestMethod())) {
                uploaded.write(exchange.getRequestBody().readAllBytes());
                body = "ok".getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs one transfer to its end and returns its FILE_TRANSFER_RESULT broadcast. */
    private Intent transfer(File file, String md5, int direction, int flag) throws Exception {
        Intent intent = new Intent(app, FileTransferService.class).putExtra("title", "<CloudScan>")
                .putExtra("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/f")
                .putExtra("file", file.getAbsolutePath()).putExtra("md5", md5)
                .putExtra("direction", direction).putExtra("flag", flag);
        FileTransferService service = Robolectric.buildService(FileTransferService.class, intent).create()
                .startCommand(0, 1).get();
        for (int i = 0; i < 200 && service.transferTask != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        Intent result = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.qihoo.action.FILE_TRANSFER_RESULT".equals(sent.getAction())) {
                result = sent;
            }
        }
        return result;
    }

    @Test
    public void anUploadSendsTheFileAndDeletesItAfterwards() throws Exception {
        File file = new File(app.getFilesDir(), "AppCloudScan.dat");
        Files.write(file.toPath(), REPORT);

        assertEquals(1, transfer(file, "<none>", 2, 8).getIntExtra("result", 0));
        assertArrayEquals(REPORT, uploaded.toByteArray());
        assertFalse(file.exists());
        assertFalse(app.getFileStreamPath("FTS").exists());
    }

    @Test
    public void aDownloadIsKeptOnlyWhenItsMd5Matches() throws Exception {
        File file = new File(app.getFilesDir(), "down.dat");
        assertEquals(1, transfer(file, "65e8d836f13fe7ee3a52925f81fd0277", 1, 0).getIntExtra("result", 0));
        assertArrayEquals(REPORT, Files.readAllBytes(file.toPath()));

        file.delete();
        shadowOf(app).clearBroadcastIntents();
        assertEquals(-2, transfer(file, "00000000000000000000000000000000", 1, 0).getIntExtra("result", 0));
    }
}
