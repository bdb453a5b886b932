package com.qihoo360.mobilesafe.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.qihoo360.mobilesafe.Stubs;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.nio.charset.StandardCharsets;

import unnamed.AppItem;
import unnamed.SoftCenterDbAdapter;

/**
 * The app-center service answers a Messenger request for an app list: it fetches the ids' details
 * from the app-store server (here a local server that the *.example hosts are routed to), stores
 * them and replies with each app's status against the installed packages.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCenterServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ProxySelector systemProxies = ProxySelector.getDefault();
    private HttpServer server;

    @After
    public void tearDown() {
        ProxySelector.setDefault(systemProxies);
        if (server != null) {
            server.stop(0);
        }
    }

    private static String app(int id, String name, String pkg, int versionCode) {
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"categoryName\":\"Tools x\",\"packageName\":\"" + pkg
                + "\",\"size\":2,\"rating\":4.5,\"downloadTimes\":10,\"description\":\"d\",\"versionName\":\"1."
                + versionCode + "\",\"versionCode\":" + versionCode + ",\"iconUrl\":\"http://img.example/" + id
                + ".png\",\"downloadUrl\":\"http://res.example/" + id + ".apk\",\"signature\":\"s\",\"apkMd5\":\"m\"}";
    }

    @Test
    public void listRequestIsAnsweredWithTheStoredAppsAndTheirStatus() throws Exception {
        final String[] asked = new String[1];
        final byte[] body = ("[" + app(5, "Five", "com.example.five", 4) + "," + app(7, "Seven", "com.example.seven", 1) + "]")
                .getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            asked[0] = exchange.getRequestURI().toString();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Stubs.routeExampleHosts(server.getAddress());
        // Version 3 of app 5 is installed; the store offers version 4.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.five";
        installed.versionCode = 3;
        shadowOf(context.getPackageManager()).installPackage(installed);

        AppCenterService service = Robolectric.buildService(AppCenterService.class).create().get();
        Messenger messenger = new Messenger(service.onBind(new Intent(context, AppCenterService.class)));
        final Message[] reply = new Message[1];
        Message request = Message.obtain(null, 1);
        Bundle ids = new Bundle();
        ids.putStringArray("SoftCenter", new String[] {"5", "7"});
        request.setData(ids);
        request.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = Message.obtain(msg);
            }
        });
        messenger.send(request);
        for (long end = System.currentTimeMillis() + 10000; reply[0] == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertNotNull("no reply", reply[0]);
        assertEquals("http://api.examplecorp.example/index/getSoftInfoByIds?sids=5,7", asked[0]);
        assertEquals(2, reply[0].what);
        AppItem five = AppItem.fromBundle(reply[0].getData().getBundle("0"));
        AppItem seven = AppItem.fromBundle(reply[0].getData().getBundle("1"));
        assertEquals("Five", five.label);
        assertEquals(2048, five.totalSize);
        assertEquals(8, five.apkStatus); // update available
        assertEquals(1, seven.apkStatus); // not installed, nothing downloaded
        assertEquals("com.example.seven", SoftCenterDbAdapter.getInstance(context).loadAppInfoById(7).packageName);
    }
}
