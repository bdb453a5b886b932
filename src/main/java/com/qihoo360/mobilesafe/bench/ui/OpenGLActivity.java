package com.qihoo360.mobilesafe.bench.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;

import unnamed.FinishHandler;

/**
 * Stand-in for the benchmark's OpenGL graphics step (the GL renderer is not rebuilt; extra is_2d
 * 1 or 0). The frames are drawn in software on a bitmap: sprites for 2D, rotated triangle meshes
 * for 3D. The result is RESULT_OK with the long extra "score", the frames drawn per second.
 */
public class OpenGLActivity extends Activity {

    private static final long DURATION_MS = 2000L;

    private final Handler handler = new FinishHandler(this);

    public static Handler getHandler(OpenGLActivity activity) {
        return activity.handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean is2d = getIntent().getIntExtra("is_2d", 1) == 1;
        new Thread() {
            public void run() {
                final long score = drawFrames(is2d);
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        Intent data = new Intent();
                        if (score > 1) {
                            data.putExtra("score", score);
                        }
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
            }
        }.start();
    }

    private long drawFrames(boolean is2d) {
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        Bitmap sprite = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        sprite.eraseColor(Color.YELLOW);
        Canvas canvas = new Canvas(frame);
        Paint paint = new Paint();
        float[] mesh = new float[24];
        long start = System.currentTimeMillis();
        long frames = 0;
        while (!isFinishing() && System.currentTimeMillis() - start < DURATION_MS) {
            canvas.drawColor(Color.BLACK);
            for (int i = 0; i < 50; i++) {
                if (is2d) {
                    canvas.drawBitmap(sprite, (frames * 3 + i * 17) % 288, (i * 29) % 208, paint);
                } else {
                    double a = (frames + i) * 0.05;
                    for (int v = 0; v < mesh.length; v += 2) {
                        mesh[v] = (float) (160 + 100 * Math.cos(a + v));
                        mesh[v + 1] = (float) (120 + 100 * Math.sin(a + v) * Math.cos(a));
                    }
                    paint.setColor(Color.rgb(i * 5, 255 - i * 5, 128));
                    canvas.drawVertices(Canvas.VertexMode.TRIANGLES, mesh.length, mesh, 0, null, 0,
                            null, 0, null, 0, 0, paint);
                }
            }
            frames++;
        }
        return frames * 1000L / DURATION_MS;
    }
}
