/*
 * Animates one bitmap in two phases on a canvas, driven by repeated draw calls that pass the
 * current time. After an optional delay, the bitmap's bottom edge accelerates from y 0 down to
 * baseY. The bitmap then stays there while fadeBitmap, drawn over it, fades from opaque to
 * transparent over 500 ms, after which draw stops returning true. setBounds supplies the limits,
 * and start supplies the horizontal centre and the delay.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class IconRiseAnimation  {

    private Bitmap bitmap;
    private Bitmap fadeBitmap;
    private Paint paint;

    private int baseY;

    private boolean running = false;
    private long startTime;
    private boolean risenToTop;
    private int positionX;
    private long delay;
    private int rightBound;
    /**
     * In pixels per ms squared; with baseY 490 the drop lasts sqrt(2 × 490 / 0.0049) ≈ 447 ms.
     */
    private float acceleration = 0.0049f;
    private float duration = 500f;

    public IconRiseAnimation(Bitmap defaultBitmap, Bitmap fadeBitmap) {
        this.bitmap = defaultBitmap;
        this.fadeBitmap = fadeBitmap;
        this.paint = new Paint();
        paint.setAlpha(0);
    }
    
    public void setBounds(int rightBound, int bottomY) {
        this.rightBound = rightBound;
        this.baseY = bottomY;
    }
    
    public void start(int x, long delay) {
        if (bitmap != null) {
            running = true;
            risenToTop = false;
            startTime = -1;
            this.positionX = x;
            this.delay = delay;
        }
    }

    public boolean draw(Canvas canvas, long currentTimeMillis, Rect invalidateRect) {
        // A centre outside 0 to rightBound draws nothing, so setBounds must come before drawing;
        // while rightBound is still 0, only x 0 passes.
        if (positionX < 0 || positionX > rightBound) {
            return false;
        }
        if (!running) {
            return false;
        }

        // Latched on the first frame of each phase, because both start and the phase switch reset
        // it to -1.
        if (startTime == -1) {
            startTime = currentTimeMillis;
        }
        if (risenToTop) {
            float progress = (currentTimeMillis - startTime) * 1f / duration;
            if (progress < 0) {
                progress = 0;
            }
            if (progress >= 1f) {
                progress = 1f;
                running = false;
            }
            canvas.drawBitmap(bitmap, positionX - bitmap.getWidth()/2, baseY - bitmap.getHeight(), null);
            // Alpha falls from 255 to 0 as progress goes from 0 to 1.
            paint.setAlpha((int) (255f - progress * 255f));
            if (fadeBitmap != null) {
                canvas.drawBitmap(fadeBitmap, positionX - fadeBitmap.getWidth()/2, baseY - fadeBitmap.getHeight(), paint);
                invalidateRect.union(positionX - fadeBitmap.getWidth()/2, baseY - fadeBitmap.getHeight(), positionX + fadeBitmap.getWidth()/2, baseY);
            }
        }else {
            long time = currentTimeMillis - delay;
            long elapsedTime = time - startTime;
            // Still inside the delay: returns true with a tiny dirty rectangle so the caller keeps
            // scheduling frames.
            if (elapsedTime < 0) {
                invalidateRect.union(positionX - 1, 0, positionX + 1, 1);
                return true;
            }
            float offsetY = acceleration * elapsedTime * elapsedTime / 2f;
            // Reaching baseY clamps the position and switches to the fade phase with a fresh time
            // origin.
            if (offsetY >= baseY) {
                offsetY = baseY;
                risenToTop = true;
                startTime = -1;
            }
            canvas.drawBitmap(bitmap, positionX - bitmap.getWidth() / 2, offsetY - bitmap.getHeight(), null);

            invalidateRect.union(positionX - bitmap.getWidth() / 2, (int) (offsetY - bitmap.getHeight() -0.5f), positionX + bitmap.getWidth(), (int) (offsetY * 1.2f + 0.5f));
        }
        
        return true;
    }
}
