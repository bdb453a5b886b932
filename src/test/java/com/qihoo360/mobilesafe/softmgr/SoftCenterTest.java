package com.qihoo360.mobilesafe.softmgr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo360.mobilesafe.Stubs;
import com.qihoo360.mobilesafe.main.PadMain;
import com.qihoo360.mobilesafe.service.AppCenterService;
import com.qihoo360.mobilesafe_mobilepad.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import unnamed.AppItem;

/**
 * The software center as the home screen opens it, and its app page filled from the app list
 * file and the app-center service's answer (the *.example hosts routed to a local server).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SoftCenterTest {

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

    @Test
    public void theSoftwareCenterDiskOpensTheSoftwareCenter() {
        PadMain main = Robolectric.buildActivity(PadMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        main.findViewById(R.id.id_incline_disk).performClick();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SoftCenter.class.getName(), started.getComponent().getClassName());
    }

    private static String app(int id, String name) {
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"categoryName\":\"Tools\",\"packageName\":\"com.example.a" + id
                + "\",\"size\":2,\"rating\":4.5,\"downloadTimes\":10,\"description\":\"d\",\"versionName\":\"1.0\",\"versionCode\":1"
                + ",\"iconUrl\":\"http://img.example/" + id + ".png\",\"downloadUrl\":\"http://res.example/" + id
                + ".apk\",\"signature\":\"s\",\"apkMd5\":\"m\"}";
    }

    @Test
    public void theAppPageShowsTheListTheServiceAnswers() throws Exception {
        final String[] asked = new String[1];
        final byte[] body = ("[" + app(5, "Five") + "," + app(7, "Seven") + "]").getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean info = exchange.getRequestURI().getPath().equals("/index/getSoftInfoByIds");
            if (info) {
                asked[0] = exchange.getRequestURI().toString();
            }
            exchange.sendResponseHeaders(info ? 200 : 404, info ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (info) {
                    out.write(body);
                }
            }
        });
        server.start();
        Stubs.routeExampleHosts(server.getAddress());
        Files.write(new File(context.getFilesDir(), "soft_center_app_320.xml").toPath(),
                ("<softcenter><item><id>5</id><label>five</label><totalSize>1</totalSize><downloadtime>1</downloadtime>"
                        + "<description>d</description><score>3</score><posterurl>p</posterurl><flag>0</flag></item>"
                        + "<item><id>7</id><label>seven</label><totalSize>1</totalSize><downloadtime>1</downloadtime>"
                        + "<description>d</description><score>3</score><posterurl>p</posterurl><flag>0</flag></item></softcenter>")
                        .getBytes(StandardCharsets.UTF_8));
        AppCenterService service = Robolectric.buildService(AppCenterService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, AppCenterService.class), service.onBind(new Intent(context, AppCenterService.class)));

        SoftCenter center = Robolectric.buildActivity(SoftCenter.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) center.findViewById(R.id.id_sc_scroller)).setCurrentItem(3);
        Adapter shown = SoftCenter.getAppPager(center).getAdapter();
        for (long end = System.currentTimeMillis() + 10000;
                (shown.getCount() < 2 || !"Five".equals(label(shown, 0))) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals("http://api.examplecorp.example/index/getSoftInfoByIds?sids=5,7", asked[0]);
        assertEquals(2, shown.getCount());
        assertEquals("Five", label(shown, 0));
        assertEquals("Seven", label(shown, 1));

        // A row shows its item's label (filled by the info task) and the button of a not yet
        // downloaded app.
        View row = shown.getView(1, null, SoftCenter.getAppPager(center));
        TextView rowLabel = row.findViewById(R.id.id_sc_app_label);
        for (long end = System.currentTimeMillis() + 5000;
                !"Seven".contentEquals(rowLabel.getText()) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Seven", rowLabel.getText().toString());
        assertEquals(context.getString(R.string.software_recommend_app_button_state_init),
                ((Button) row.findViewById(R.id.id_sc_app_down_btn)).getText().toString());
    }

    private static String label(Adapter adapter, int position) {
        return ((AppItem) adapter.getItem(position)).label;
    }
}
