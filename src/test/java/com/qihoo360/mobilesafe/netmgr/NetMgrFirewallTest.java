package com.qihoo360.mobilesafe.netmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.mobilesafe.nettraffic.firewall.FirewallService;
import com.qihoo360.mobilesafe_mobilepad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AppRuleInfo;
import unnamed.FileUtils;
import unnamed.FirewallRuleManager;

/**
 * The firewall as the traffic screen opens it: the apps with network access and their saved
 * blocks; without root a switch only says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class NetMgrFirewallTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void install(String pkg, String label, int uid) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.uid = uid;
        app.nonLocalizedLabel = label;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        info.requestedPermissions = new String[] {Manifest.permission.INTERNET};
        info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(context.getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = pkg;
        resolve.activityInfo.name = pkg + ".Main";
        resolve.activityInfo.applicationInfo = app;
        resolve.activityInfo.nonLocalizedLabel = label;
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(launcher, resolve);
    }

    private static ListView waitForList(NetMgrFirewall firewall) throws InterruptedException {
        ListView list = (ListView) firewall.findViewById(R.id.id_firewall_list);
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    @Test
    public void theFirewallListsNetworkAppsWithTheirSavedBlocksAndNeedsRootToChangeThem() throws Exception {
        install("com.example.browser", "Browser", 10050);
        install("com.example.mail", "Mail", 10051);
        FileUtils.saveList(context, "fw_m", new ArrayList(Arrays.asList("com.example.mail")));

        NetMgrMain main = Robolectric.buildActivity(NetMgrMain.class).setup().get();
        main.findViewById(R.id.id_netmgr_firewall).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        NetMgrFirewall firewall = Robolectric.buildActivity(NetMgrFirewall.class, started).setup().get();
        ListView list = waitForList(firewall);

        // The two apps, not this app itself.
        assertEquals("Apps using the network: 2",
                ((TextView) firewall.findViewById(R.id.id_firewall_count)).getText().toString());
        // Blocked apps sort first.
        AppRuleInfo first = (AppRuleInfo) list.getAdapter().getItem(0);
        assertEquals("com.example.mail", first.packageName);
        assertEquals(0, first.mobilePolicy);
        assertEquals(1, first.wifiPolicy);
        assertEquals(View.VISIBLE, firewall.findViewById(R.id.id_firewall_list_container).getVisibility());

        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.id_firewall_app_mobile).performClick();
        assertEquals("The firewall needs root access", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("com.example.mail"), FileUtils.loadList(context, "fw_m"));
        firewall.finish();
    }

    @Test
    public void blockingAndAllowingAUidSavesTheNamesOfAllItsApps() throws Exception {
        install("com.example.one", "One", 10060);
        install("com.example.two", "Two", 10060);
        NetMgrFirewall firewall = Robolectric.buildActivity(NetMgrFirewall.class).setup().get();
        waitForList(firewall);
        FirewallRuleManager engine = NetMgrFirewall.getEngine(firewall);

        engine.rejectApp(false, 10060);
        Thread.sleep(300);
        assertEquals(2, FileUtils.loadList(context, "fw_w").size());
        assertTrue(FirewallRuleManager.hasSavedRules(context));
        engine.allowApp(false, 10060);
        Thread.sleep(300);
        assertEquals(0, FileUtils.loadList(context, "fw_w").size());
        firewall.finish();
    }

    @Test
    public void withoutRootTheBootServiceStopsAtOnce() {
        FileUtils.saveList(context, "fw_m", new ArrayList(Arrays.asList("com.example.mail")));
        FirewallService service = Robolectric.buildService(FirewallService.class).create().get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
