/*
 * Surface view for the OpenGL test. It builds its renderer from the activity's resultSlot,
 * consumes every touch, and passes runBenchmark on to the renderer.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.qihoo360.mobilesafe.bench.utility.OpenGLTest;

public class OpenGLSurfaceView extends GLSurfaceView {
    final OpenGLTest activity;

    public OpenGLSurfaceView(OpenGLTest act, Context context) {
        super(context);
        this.activity = act;
        renderer = new OpenGLRenderer(act, act.resultSlot);
        setRenderer(renderer);
    }

    private OpenGLRenderer renderer;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger-down resets the renderer; returning true still claims the whole gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            renderer.reset();
        }
        return true;
    }
    public void runBenchmark() {
        renderer.runBenchmark();
    }
}
