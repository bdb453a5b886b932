/*
 * Fades a PadScrollActivity view in over 500 ms at a linear rate while sliding it back from a
 * horizontal offset and a depth offset to its resting place. The final state is kept after the
 * animation ends.
 */
package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.qihoo360.mobilesafe.base.PadScrollActivity;

public class ScrollFlipAnimation extends Animation {

    final PadScrollActivity activity;
    private Camera camera;
    private int pivotX;
    private int pivotY;

    public ScrollFlipAnimation(PadScrollActivity activity1) {
        camera = new Camera();
        activity = activity1;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        setDuration(500L);
        setFillAfter(true);
        // pivotX is half the screen width, not the view width. On a 1280-pixel screen it is 640,
        // so the slide starts 320 pixels over (pivotX / 2 is integer division).
        pivotX = (int) (ScreenUtil.getScreenWidth(activity.getApplicationContext()) / 2D);
        pivotY = height / 2;
        setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        transformation.setAlpha(interpolatedTime);
        Matrix matrix = transformation.getMatrix();
        camera.save();
        // Both offsets scale with 1 - interpolatedTime and reach zero at the end.
        camera.translate((float) (pivotX / 2) * (1.0F - interpolatedTime), 0.0F, 50F * (1.0F - interpolatedTime));
        camera.getMatrix(matrix);
        // Shifting the pivot to the origin before the camera matrix applies, and back after, makes
        // the translation act about that point rather than the top-left corner.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
        camera.restore();
    }
}
