package com.qihoo360.mobilesafe.softmgr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.mobilesafe.Stubs;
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
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.nio.charset.StandardCharsets;


/**
 * Search pages against a server of the test's own: the next page on the load-more row, its
 * failure shown on that row, and the retry when the network comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SoftCenterSearchTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ProxySelector systemProxies = ProxySelector.getDefault();
    private HttpServer server;
    private int secondPageAsked;

    @After
    public void tearDown() {
        ProxySelector.setDefault(systemProxies);
        server.stop(0);
        AppCenterStoreTest.forgetApplication();
    }

    /** 25 apps match "app"; the page from 20 on fails the first time it is asked for. */
    private byte[] answer(String path) {
        if (!path.startsWith("/appSearch/get/name/app/")) {
            return path.startsWith("/appSearch/") ? "{\"total\":0,\"result\":[]}".getBytes(StandardCharsets.UTF_8) : null;
        }
        int start = Integer.parseInt(path.replaceAll(".*/start/(\\d+)/.*", "$1"));
        if (start == 20 && secondPageAsked++ == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder("{\"total\":25,\"result\":[");
        for (int i = start; i < Math.min(25, start + 20); i++) {
            sb.append(i > start ? "," : "").append("{\"soft_id\":").append(1000 + i).append(",\"soft_name\":\"app ").append(i)
                    .append("\",\"pname\":\"p").append(i).append("\",\"apk_sizes\":\"9\",\"baike_name\":\"b\",\"vote_scores\":3")
                    .append(",\"download_times\":1,\"soft_brief\":\"s\",\"soft_logo_url\":\"http://res.examplecorp.example/i.png\"")
                    .append(",\"download_url\":\"http://res.examplecorp.example/a.apk\"}");
        }
        return sb.append("]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void moreResultsLoadOnTheirRowAndAFailedPageIsAskedAgainWhenTheNetworkReturns() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(body == null ? 500 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        Stubs.routeExampleHosts(server.getAddress());
        AppCenterStoreTest.forgetApplication();
        AppCenterService service = Robolectric.buildService(AppCenterService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, AppCenterService.class), service.onBind(new Intent(context, AppCenterService.class)));

        SoftCenterSearch search = Robolectric.buildActivity(SoftCenterSearch.class).setup().get();
        AppCenterStoreTest.waitFor(() -> SoftCenterSearch.getClient(search) != null, 5000);
        ((TextView) search.findViewById(R.id.id_sc_search_input)).setText("app");
        search.findViewById(R.id.id_sc_search_go).performClick();
        ListView list = search.findViewById(R.id.id_sc_search_list);
        TextView more = SoftCenterSearch.getLoadMoreText(search);
        AppCenterStoreTest.waitFor(() -> list.getAdapter().getCount() == 20 + 1, 5000);
        assertEquals(20 + 1, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, more.getVisibility());

        more.performClick();
        String failed = context.getString(R.string.soft_center_search_load_more_error);
        AppCenterStoreTest.waitFor(() -> failed.contentEquals(more.getText()), 5000);
        assertEquals(failed, more.getText().toString());

        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", connected));
        AppCenterStoreTest.waitFor(() -> list.getAdapter().getCount() == 25 + 1, 5000);
        assertEquals(25 + 1, list.getAdapter().getCount());
        assertEquals(View.GONE, more.getVisibility());
    }
}
