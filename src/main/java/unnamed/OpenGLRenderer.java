/*
 * GLSurfaceView renderer that forwards each GL callback to static methods of OpenGLTest. When the
 * surface is created, it stores the value from HardwareJNILib.k() under its result slot. If the
 * native library cannot be linked, runBenchmark finishes the activity.
 */
package unnamed;

import android.opengl.GLSurfaceView;

import com.qihoo360.mobilesafe.bench.utility.HardwareJNILib;
import com.qihoo360.mobilesafe.bench.utility.OpenGLTest;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class OpenGLRenderer implements GLSurfaceView.Renderer {
    final OpenGLTest activity;

    public OpenGLRenderer(OpenGLTest act, int i) {
        this.activity = act;
        // resultSlot is the slot that OpenGLTest.a fills with the native value when the surface is
        // created.
        resultSlot = i;
    }

    private int resultSlot;

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        try {
            OpenGLTest.a(resultSlot, (int) HardwareJNILib.k());
        } catch (UnsatisfiedLinkError err) {
            // retry once the native library has been loaded again
            if (HardwareJNILib.reloadLibrary()) {
                OpenGLTest
                        .a(resultSlot, (int) HardwareJNILib.k());
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        OpenGLTest.b(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        OpenGLTest.b();
    }

    public void reset() {

    }

    public void runBenchmark() {
        try {
            OpenGLTest.c();
        } catch (UnsatisfiedLinkError err) {
            // The isFinishing check stops finish from being requested a second time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
