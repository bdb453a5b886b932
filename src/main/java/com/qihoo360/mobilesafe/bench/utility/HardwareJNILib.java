/*
 * Stand-in for the native benchmark library (an outside host, not rebuilt).
 * It lets the bench code run on the JVM: each test times a small Java loop or
 * file transfer and returns work per second; the string table answers empty names.
 */
package com.qihoo360.mobilesafe.bench.utility;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class HardwareJNILib {

    public static int screenWidth;
    public static int screenHeight;
    public static long maxUsedMemory;

    private static String path = "";
    private static volatile boolean stopped;
    private static volatile double sink;

    public static void loadLibrary() {
    }

    public static void init() {
        stopped = false;
    }

    public static long getFreeDataSpace() {
        return Environment.getDataDirectory().getUsableSpace();
    }

    public static boolean isSdReadOnly() {
        return Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState())
                || !Environment.getExternalStorageDirectory().canWrite();
    }

    public static void set_sd_path(String p) {
        set_path(p);
    }

    public static void setDisplay(Display display) {
        getScreenBaseline(display);
    }

    public static String getFirmwareInfo() {
        return android.os.Build.FINGERPRINT;
    }

    public static void set_path(String p) {
        path = p;
        stopped = false;
    }

    /** Ends the tests in progress; each test starts unstopped. */
    public static void stop() {
        stopped = true;
    }

    /** The obfuscated string table of the native library: unknown here. */
    public static String b(int index, Context context) {
        return "";
    }

    public static long getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static long getUsedMemory() {
        Runtime rt = Runtime.getRuntime();
        return rt.totalMemory() - rt.freeMemory();
    }

    public static float getScreenBaseline(Display display) {
        DisplayMetrics dm = new DisplayMetrics();
        if (display != null) {
            display.getMetrics(dm);
        }
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        return 1.0f;
    }

    /** Integer (mode 1) or float (mode 0) loops on up to cpuCount threads, in loops per ms. */
    public static long runCpuTest(final int mode, int seconds, int cpuCount) {
        stopped = false;
        final long[] counts = new long[Math.max(1, cpuCount)];
        final long ms = 1000L * seconds;
        final long end = System.currentTimeMillis() + ms;
        Thread[] threads = new Thread[counts.length];
        for (int t = 0; t < threads.length; t++) {
            final int slot = t;
            threads[t] = new Thread() {
                public void run() {
                    long n = 0;
                    int ia = 1;
                    double fa = 1.0;
                    while (!stopped && System.currentTimeMillis() < end) {
                        for (int i = 0; i < 10000; i++) {
                            if (mode == 1) {
                                ia = ia * 31 + i;
                            } else {
                                fa = fa * 1.000001 + i * 0.5;
                            }
                        }
                        n++;
                    }
                    counts[slot] = n;
                    sink = ia + fa;
                }
            };
            threads[t].start();
        }
        long sum = 0;
        for (int t = 0; t < threads.length; t++) {
            try {
                threads[t].join();
            } catch (InterruptedException e) {
            }
            sum += counts[t];
        }
        return stopped ? 0 : sum / Math.max(1, ms);
    }

    /** Copies a 4 MB array several times, in MB per second. */
    public static long runMemoryTest(int rounds) {
        stopped = false;
        byte[] src = new byte[4 << 20];
        byte[] dst = new byte[src.length];
        long start = System.nanoTime();
        for (int i = 0; i < rounds && !stopped; i++) {
            System.arraycopy(src, 0, dst, 0, src.length);
        }
        return stopped ? 0 : mbPerSecond(4L * rounds, System.nanoTime() - start);
    }

    public static long runStorageTest() {
        return fileTest(new File(path));
    }

    public static long runSdCardTest(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = Environment.getExternalStorageDirectory();
        }
        return fileTest(dir);
    }

    /** Writes and reads back a 2 MB file in dir, in MB per second. */
    private static long fileTest(File dir) {
        stopped = false;
        File file = new File(dir, "bench.tmp");
        byte[] buf = new byte[64 * 1024];
        long start = System.nanoTime();
        try {
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                for (int i = 0; i < 32 && !stopped; i++) {
                    out.write(buf);
                }
                out.getFD().sync();
            } finally {
                out.close();
            }
            FileInputStream in = new FileInputStream(file);
            try {
                while (in.read(buf) > 0) {
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return 0;
        } finally {
            file.delete();
        }
        return stopped ? 0 : mbPerSecond(4, System.nanoTime() - start);
    }

    private static long mbPerSecond(long mb, long nanos) {
        return Math.max(1, mb * 1000000000L / Math.max(1, nanos));
    }

    /** The GL engine's start argument; the native library's meaning is not known here. */
    public static long k() {
        return 0;
    }

    public static boolean reloadLibrary() {
        return true;
    }

    /** The machine id: the device's Android id ("" when it has none). */
    public static String e(Context context) {
        String id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
