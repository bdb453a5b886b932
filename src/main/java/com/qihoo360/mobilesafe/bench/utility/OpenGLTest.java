package com.qihoo360.mobilesafe.bench.utility;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Timer;

import unnamed.CountdownHandler;
import unnamed.OpenGLSurfaceView;
import unnamed.TickTask;

/**
 * The graphics step of the benchmark (extra is_2d: 1 for the 2D scene, 0 for 3D). A surface view
 * runs the scene for durationSeconds while a timer counts down; at the end the frames per second
 * are the result (RESULT_OK with the long extra "score").
 * <p>
 * The static a/b/c calls are the native GL engine, an outside host: here a stand-in draws each
 * frame in software on a bitmap (sprites for 2D, rotated triangle meshes for 3D) and counts them.
 */
public class OpenGLTest extends Activity {

    public int resultSlot;
    public Handler countdownHandler;
    public long durationSeconds = 2;

    private int pauseCount;
    private long score;
    private long startTime;
    private Timer timer;
    private OpenGLSurfaceView surfaceView;
    private TextView countdownView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultSlot = getIntent().getIntExtra("is_2d", 1);
        stopped = false;
        countdownHandler = new CountdownHandler(this);
        surfaceView = new OpenGLSurfaceView(this, this);
        countdownView = new TextView(this);
        countdownView.setTextColor(Color.WHITE);
        FrameLayout root = new FrameLayout(this);
        root.addView(surfaceView);
        root.addView(countdownView, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.RIGHT));
        setContentView(root);
        updateCountdown(durationSeconds);
        startTime = System.currentTimeMillis();
        timer = new Timer();
        timer.schedule(new TickTask(this), 1000, 1000);
        new Thread() {
            public void run() {
                surfaceView.runBenchmark();
            }
        }.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseCount++;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pauseCount > 0) {
            pauseCount--;
        }
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        stopped = true;
        running = false;
        super.onDestroy();
    }

    public void updateCountdown(long seconds) {
        countdownView.setText(String.valueOf(Math.max(seconds, 0)));
    }

    public static int getPauseCount(OpenGLTest t) {
        return t.pauseCount;
    }

    public static void setScore(OpenGLTest t, long score) {
        t.score = score;
    }

    public static long getScore(OpenGLTest t) {
        return t.score;
    }

    public static long getStartTime(OpenGLTest t) {
        return t.startTime;
    }

    public static Timer getTimer(OpenGLTest t) {
        return t.timer;
    }

    // Stand-in for the native GL engine.

    private static volatile boolean running;
    private static volatile boolean stopped;
    private static volatile long frames;
    private static long engineStart;
    private static boolean scene2d;
    private static Bitmap frame;
    private static Bitmap sprite;
    private static final float[] mesh = new float[24];
    private static final Paint paint = new Paint();

    /** Loads the scene of the slot (1 2D, else 3D) and starts counting frames. */
    public static synchronized int a(int slot, int arg) {
        scene2d = slot == 1;
        frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        sprite = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        sprite.eraseColor(Color.YELLOW);
        frames = 0;
        engineStart = System.currentTimeMillis();
        running = true;
        return 0;
    }

    public static synchronized void b(int width, int height) {
        frame = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
    }

    /** Draws one frame. */
    public static synchronized void b() {
        Canvas canvas = new Canvas(frame);
        int w = frame.getWidth();
        int h = frame.getHeight();
        canvas.drawColor(Color.BLACK);
        for (int i = 0; i < 50; i++) {
            if (scene2d) {
                canvas.drawBitmap(sprite, (frames * 3 + i * 17) % Math.max(w - 32, 1), (i * 29) % Math.max(h - 32, 1), paint);
            } else {
                double a = (frames + i) * 0.05;
                for (int v = 0; v < mesh.length; v += 2) {
                    mesh[v] = (float) (w / 2 + w / 3 * Math.cos(a + v));
                    mesh[v + 1] = (float) (h / 2 + h / 3 * Math.sin(a + v) * Math.cos(a));
                }
                paint.setColor(Color.rgb(i * 5, 255 - i * 5, 128));
                canvas.drawVertices(Canvas.VertexMode.TRIANGLES, mesh.length, mesh, 0, null, 0, null, 0, null, 0, 0, paint);
            }
        }
        frames++;
    }

    /** Draws frames until the activity ends the run. */
    public static void c() {
        if (!running && !stopped) {
            a(1, 0);
        }
        while (running) {
            b();
        }
    }

    /** Frames per second since the scene started. */
    public static double a() {
        long elapsed = Math.max(System.currentTimeMillis() - engineStart, 1);
        return frames * 1000.0 / elapsed;
    }
}
