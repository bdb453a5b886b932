package com.qihoo360.mobilesafe.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.Looper;

import com.qihoo360.mobilesafe.opti.service.EntryInfo;
import com.qihoo360.mobilesafe.opti.service.ProgressInfo;
import com.qihoo360.mobilesafe.opti.service.ResultInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import unnamed.SysClearCallbackStub;
import unnamed.SysClearService;
import unnamed.SysClearServiceStub;

/**
 * The clear modules that SafeManageService serves under the SYS_OPTI action (ISysClearService), as
 * the PC daemon calls them: startClear scans a module, startScan cleans what the scan found.
 */
@RunWith(RobolectricTestRunner.class)
public class SysOptiServiceTest {

    static class Results extends SysClearCallbackStub {
        ResultInfo result;

        public void onCount(int totalCount) {
        }

        public void onProgress(ProgressInfo progress, EntryInfo entry) {
        }

        public void onResult(ResultInfo result) {
            this.result = result;
        }

        ResultInfo await() throws Exception {
            for (int i = 0; i < 100 && result == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertNotNull(result);
            return result;
        }
    }

    private static SysClearService bind() {
        Intent intent = new Intent("com.qihoo360.mobilesafe.opti.SYS_OPTI");
        return SysClearServiceStub.asInterface(Robolectric.setupService(SafeManageService.class).onBind(intent));
    }

    private static File file(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[2048]);
        out.close();
        return file;
    }

    @Test
    public void theTrashModuleFindsLogAndLostFilesOnTheStorageAndDeletesThem() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File sd = Environment.getExternalStorageDirectory();
        File log = file(new File(sd, "game"), "play.log");
        File lost = file(new File(sd, "LOST.DIR"), "1234");
        SysClearService service = bind();

        Results scan = new Results();
        assertEquals(0, service.startClear(1, null, scan));
        ResultInfo found = scan.await();
        assertEquals(0, found.resultStatus);
        EntryInfo logs = (EntryInfo) found.list.get(2);
        assertEquals("1", logs.extra[0]);
        assertEquals("1", ((EntryInfo) found.list.get(3)).extra[0]);

        Results clean = new Results();
        assertEquals(0, service.startScan(1, null, clean));
        clean.await();
        assertFalse(log.exists());
        assertFalse(lost.exists());
        assertTrue(new File(sd, "game").exists());
    }

    @Test
    public void theAppCacheModuleListsCachesBySizeAndFreesThem() throws Exception {
        // The device reports 4 KB of cache for one installed app.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        PackageStats stats = new PackageStats(game.packageName);
        stats.cacheSize = 4096;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(game, stats);
        SysClearService service = bind();

        Results scan = new Results();
        assertEquals(0, service.startClear(0, null, scan));
        scan.await();
        assertEquals(1, service.getEntries(0).size());
        assertEquals("com.example.game", ((EntryInfo) service.getEntries(0).get(0)).name);

        // The clean hands the listed caches to the system to free (its answer is the host's part).
        assertEquals(0, service.startScan(0, null, new Results()));
        assertNull(service.getEntries(0));
        assertEquals(2, service.queryCount(0));
    }

    @Test
    public void theLeftoverModuleKeepsTheFoldersOfInstalledApps() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File sd = Environment.getExternalStorageDirectory();
        // Both folders are in sd_files.idx; only the reader's app is still installed.
        PackageInfo opera = new PackageInfo();
        opera.packageName = "com.opera.browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(opera);
        File kept = file(new File(sd, "opera"), "page.dat");
        File left = file(new File(sd, "kindle"), "book.dat");
        SysClearService service = bind();

        Results scan = new Results();
        assertEquals(0, service.startClear(2, null, scan));
        ResultInfo found = scan.await();
        assertEquals(1, found.list.size());
        assertTrue(((EntryInfo) found.list.get(0)).name.startsWith("Kindle"));

        assertEquals(0, service.startScan(2, null, new Results()));
        for (int i = 0; i < 100 && left.exists(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertFalse(left.exists());
        assertTrue(kept.exists());
    }

    @Test
    public void aCleanBeforeAnyScanAndAnUnknownModuleAreRefused() throws Exception {
        SysClearService service = bind();
        assertEquals(-1, service.startScan(1, null, new Results()));
        assertEquals(3, service.startClear(7, null, new Results()));
        assertEquals(3, service.queryCount(7));
    }
}
