/*
 * Fades one image out linearly over 1000 time units. Each frame it draws the image and adds its
 * bounds to the dirty rect, stopping once elapsed time leaves [0, duration]. start does nothing
 * until loadImage has supplied an unrecycled bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 最终气体的渐隐效果
 */
public class FadingGas {

    private Bitmap image;
    private boolean active = false;
    private long startTime;
    private long duration = 1000L;
    private Paint paint;
    private float x;
    private float y;

    public FadingGas(CleanAnimResources resources) {
        paint = new Paint();
    }

    public boolean draw(Canvas canvas, long now, Rect out) {
        boolean ret = false;
        if (active) {
            if (startTime == -1L) {
                startTime = now;
            }
            long elapsed = now - startTime;
            // An out-of-range elapsed time ends the fade without drawing and returns false.
            if (elapsed < 0L || elapsed > duration) {
                active = false;
            } else {
                float ratio = (float)elapsed * 1.0f / (float)duration;
                // Example: 250 elapsed gives a ratio of 0.25 and an alpha of (int) 191.25 = 191.
                paint.setAlpha((int)(255.0f - 255.0f * ratio));
                canvas.drawBitmap(image, x, y, paint);
                out.union((int)(x - 0.5f), (int)(y - 0.5f),
                        (int)(x + (float)image.getWidth() + 0.5f),
                        (int)(y + (float)image.getHeight() + 0.5f));
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 气体开始渐隐
     * @param baseX 气体的触点x坐标
     * @param baseY 气体的着地y坐标
     */
    public void start(float baseX, float baseY) {
        if (image != null && !image.isRecycled()) {
            active = true;
            startTime = -1L;
            // Places the image so its bottom center sits on the base point.
            x = baseX - image.getWidth() / 2.0f;
            y = baseY - image.getHeight();
            paint.setAlpha(255);
        }
    }

    public void loadImage(CleanAnimResources resources) {
        image = resources.loadBitmap("launch_gas");
    }
}
