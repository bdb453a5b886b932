package com.qihoo360.mobilesafe.lib.downloadservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qihoo360.mobilesafe.Stubs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.DownloadClientStub;
import unnamed.DownloadService2;
import unnamed.DownloadServiceStub;

/**
 * The download service runs two downloads at a time and queues the rest, goes on from a file's
 * existing part with a Range request, and reports a bad URL as status 1.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private Process stub;

    @Before
    public void setUp() throws Exception {
        stub = Stubs.start("stubs/appstore/AppStoreStub.java");
    }

    @After
    public void tearDown() throws Exception {
        stub.destroy();
        stub.waitFor();
    }

    private final DownloadClientStub client = new DownloadClientStub() {
        @Override
        public void onStart(int id) {
            events.add("start");
        }

        @Override
        public void onComplete(int id, int progress) {
        }

        @Override
        public void onProgress(int id, int status) {
            events.add("end " + status);
        }
    };

    @Test
    public void twoRunAtATimeAPartIsResumedAndABadUrlFails() throws Exception {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        DownloadService2 downloads = DownloadServiceStub.asInterface(service.onBind(new Intent()));
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File part = new File(dir, "part.apk");
        Files.write(part.toPath(), new byte[50]);

        downloads.startDownload(part.getPath(), "http://res.examplecorp.example/apk/101.apk", client);
        downloads.startDownload(new File(dir, "b.apk").getPath(), "http://res.examplecorp.example/apk/102.apk", client);
        downloads.startDownload(new File(dir, "c.apk").getPath(), "not a url", client);
        for (long end = System.currentTimeMillis() + 10000; events.size() < 6 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }

        assertEquals(6, events.size());
        assertTrue(events.indexOf("end 0") < events.lastIndexOf("start"));
        assertTrue(events.contains("end 1"));
        byte[] got = Files.readAllBytes(part.toPath());
        assertEquals(200, got.length);
        assertArrayEquals(new byte[50], Arrays.copyOf(got, 50));
    }
}
