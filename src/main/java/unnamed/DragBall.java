/*
 * Holds the drag ball's position, image frame and rotation, and its flight after launch.
 * attachToRope makes the ball follow the rope while the rope settles, then launches it using the
 * rope's angles as velocity. getDegree then moves the ball along a parabola each frame, bounces it
 * off the side edges, and ends the flight past the top or bottom edge. Positions refer to a base
 * point three quarters down the image, which is kept when frames change size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 可拉动的垃圾球对象
 */
public class DragBall {
    /**
     * Set by setViewSize and cleared when a flight leaves the view; drawing and flight steps do
     * nothing while it is false.
     */
    private boolean ready;
    private Bitmap[] images;
    private Bitmap bitmap;
    private Rect drawRect;
    private boolean anchored = false;
    private Rect anchorRect;
    /**
     * True from launch until anchor; it blocks a second launch and stops the ball following the
     * rope.
     */
    private boolean solved;
    private Rect drawRectCopier;
    private long pausedTime;
    private long absoluteStartTime;
    private float offset;
    private float vInitX;
    private float vInitY;
    private float launchX;
    private float launchY;
    private boolean inertialDragBack;
    private Paint paint;
    private int viewWidth;
    private int viewHeight;
    private float degree;
    private int imageIndex;
    private float damping;
    private float gravitationalA;

    public DragBall(CleanAnimResources resources) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
        imageIndex = 0;
        solved = false;
        offset = 1.0f;
        damping = 3.0f;
        // With damping 3 this is 9.8 / 9000, about 0.00109 per time unit squared.
        gravitationalA = 9.8f / (1000f * damping * damping);
        inertialDragBack = true;
        matrix = new Matrix();
        rectf = new RectF();
        dir = new float[2];
        anchorRect = new Rect();
        drawRectCopier = new Rect();
        bitmap = resources.loadBitmap("anzai_drag_1");
        this.valid = bitmap != null;
        if (this.valid) {
            onSolve();
        }
    }

    public boolean valid;

    public void setViewSize(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.ready = true;
    }

    private void onSolve() {
        if (bitmap == null) {
            return;
        }
        int halfWidth = bitmap.getWidth() / 2;
        int quarterHeight = bitmap.getHeight() / 4;
        if (drawRect == null) {
            // The base point sits at the origin: a 40×80 image gives the rect (−20, −60, 20, 20).
            drawRect = new Rect(-halfWidth, -quarterHeight * 3, halfWidth, quarterHeight);
        } else {
            adjustRect(drawRect, halfWidth, quarterHeight);
        }
        if (!anchorRect.isEmpty()) {
            adjustRect(anchorRect, halfWidth, quarterHeight);
        }
    }

    /**
     * 以矩形3/4高度处为基准点，按新图片尺寸重设矩形
     */
    private void adjustRect(Rect rect, int halfWidth, int quarterHeight) {
        int centerX = rect.centerX();
        // centerY plus a quarter of the height is the base point; for (−20, −60, 20, 20) that is
        // −20 + 20 = 0.
        int centerY = rect.centerY() + rect.height() / 4;
        rect.set(centerX - halfWidth, centerY - quarterHeight * 3, centerX + halfWidth, centerY + quarterHeight);
    }

    public void draw(Canvas canvas) {
        // Nothing is drawn before the view size is known, after a flight ends, or while the rect
        // lies fully outside the view.
        if (!ready || drawRect.bottom < 0 || drawRect.top > viewHeight || drawRect.right < 0 || drawRect.left > viewWidth) {
            return;
        }
        if (degree != 0f) {
            canvas.save();
            canvas.rotate(degree, drawRect.exactCenterX(), drawRect.exactCenterY());
            // An unanchored ball with a positive angle is also mirrored horizontally; getDrawRect
            // applies the same transform so the bounds match.
            if (!anchored && degree > 0f) {
                canvas.scale(-1f, 1f, drawRect.exactCenterX(), drawRect.exactCenterY());
            }
            canvas.drawBitmap(bitmap, drawRect.left, drawRect.top, paint);
            canvas.restore();
        } else {
            canvas.drawBitmap(bitmap, drawRect.left, drawRect.top, null);
        }
    }

    public int getCenterX() {
        return drawRect.centerX();
    }

    public int getCenterY() {
        return drawRect.centerY();
    }

    public int getBottom() {
        return drawRect.bottom;
    }

    public int getHalfWidth() {
        return drawRect.width() / 2;
    }

    public void moveTo(int x, int y) {
        // Only the bottom is clamped, so the base point never goes below the view height.
        if (y > viewHeight) {
            y = viewHeight;
        }
        drawRect.offsetTo(x - drawRect.width() / 2, y - (drawRect.height() * 3 / 4));
    }

    public void setReady(boolean flag) {
        this.ready = flag;
    }

    public void anchor() {
        if (anchored) {
            return;
        }
        solved = false;
        anchored = true;
        degree = 0f;
        changeImage(0);
    }

    public void unanchor() {
        anchored = false;
    }

    public void inertialDragBack(float initVx, float initVy) {
        if (!ready || anchored || solved) {
            return;
        }
        solved = true;
        // Rope angles are divided by offset 1 and damping 3, so 1.885 becomes about 0.628. The −1
        // times make the first getDegree call serve as the start of the flight.
        vInitX = initVx / this.offset / this.damping;
        vInitY = initVy / this.offset / this.damping;
        pausedTime = -1L;
        absoluteStartTime = -1L;
        launchX = drawRect.exactCenterX();
        launchY = drawRect.top + (drawRect.height() * 3 / 4);
        changeImage(2);
        degree = (float) -Math.toDegrees(Math.atan2(initVx, initVy));
    }

    /**
     * 按抛物线更新被弹出的球的位置与角度
     */
    public boolean getDegree(long now, Rect out) {
        boolean flag = false;
        if (solved && ready) {
            if (pausedTime == -1L) {
                pausedTime = now;
            }
            if (absoluteStartTime == -1L) {
                absoluteStartTime = now;
            }
            // Despite the names, x is the vertical coordinate and y the horizontal one, and
            // positive velocities move up and left. Example: vInitY 1 and dt 100 put the ball 100
            // − 0.00109·10000/2 ≈ 94.6 above launchY.
            long dt = now - pausedTime;
            int x = (int)(launchY - vInitY * dt + (gravitationalA * dt * dt / 2f));
            long dg = now - absoluteStartTime;
            int y = (int)(launchX - vInitX * dg);
            // Leaving past the top records true and falling past the bottom records false; either
            // case ends the flight by clearing ready.
            if (getHalfWidth() + x < 0) {
                inertialDragBack = true;
                setReady(false);
            } else if (x > launchY && x - getHalfWidth() > viewHeight) {
                inertialDragBack = false;
                setReady(false);
            } else {
                int halfWidth = getHalfWidth();
                // Hitting a side edge while moving toward it reverses the horizontal speed at half
                // its size and restarts the horizontal clock from the current position.
                if ((halfWidth + y >= viewWidth && vInitX < 0f) ||
                        (y - halfWidth <= 0 && vInitX > 0f)) {
                    absoluteStartTime = now;
                    vInitX = -vInitX * 0.5f;
                    launchX = y;
                }
                // The current vertical speed tilts the ball along its path.
                float a3 = vInitY - (float)dt * gravitationalA;
                degree = (float) -Math.toDegrees(Math.atan2(vInitX, a3));
                dragBackInternal(y, x, out);
                flag = true;
            }
        }
        return flag;
    }

    public boolean onSolved() {
        return solved;
    }

    public boolean inertialDragBack() {
        return inertialDragBack;
    }

    public void setDegree(float value) {
        this.degree = value;
    }

    public void showSecondFrame() {
        changeImage(1);
    }

    private void changeImage(int imgId) {
        this.imageIndex = imgId;
        // images stays null until init, so earlier calls only record the index, which init then
        // applies.
        if (images != null) {
            Bitmap next = images[imgId];
            if (next != bitmap && next != null) {
                bitmap = next;
                onSolve();
            }
        }
    }

    public void init(CleanAnimResources resources) {
        // Index 0 keeps the frame loaded by the constructor.
        images = new Bitmap[] {
                bitmap, resources.loadBitmap("anzai_drag_2"), resources.loadBitmap("anzai_launch")
        };
        changeImage(imageIndex);
    }

    public void getDrawRect(Rect out) {
        if (this.degree == 0f) {
            out.union(drawRect);
        } else {
            matrix.reset();
            matrix.postRotate(degree, drawRect.exactCenterX(), drawRect.exactCenterY());
            if (!anchored && degree > 0f) {
                matrix.postScale(-1f, 1f, drawRect.exactCenterX(), drawRect.exactCenterY());
            }
            rectf.set(drawRect);
            matrix.mapRect(rectf);
            // Growing by one pixel and rounding each side outward by half a pixel keeps the
            // integer bounds around the rotated float rect.
            rectf.inset(-1f, -1f);
            out.union((int)(rectf.left - 0.5f), (int)(rectf.top - 0.5f), (int)(rectf.right + 0.5f), (int)(rectf.bottom + 0.5f));
        }
    }

    public boolean attachToRope(Rope rope, Rect out) {
        boolean flag = false;
        if (!anchored && !solved) {
            // While the rope settles, the ball follows the rope's curve midpoint. The first call
            // after settling launches the ball and returns true.
            if (rope.isReleased()) {
                if (rope.isSettling()) {
                    rope.getBallCenter(dir);
                    dragBackInternal(dir[0], dir[1], out);
                } else {
                    rope.getAngles(dir);
                    inertialDragBack(dir[0], dir[1]);
                    flag = true;
                }
            }
        }
        return flag;
    }

    private void dragBackInternal(float x, float y, Rect out) {
        // After each call, drawRect and degree hold the pose from the previous call (or from
        // before the first call). anchorRect and savedDegree hold the pose just placed. out
        // receives only the new pose's bounds.
        if (anchorRect.isEmpty()) {
            anchorRect.set(drawRect);
            savedDegree = degree;
        }
        moveTo((int)x, (int)y);
        getDrawRect(out);
        drawRectCopier.set(drawRect);
        drawRect.set(anchorRect);
        anchorRect.set(drawRectCopier);
        float temp = degree;
        degree = savedDegree;
        savedDegree = temp;
    }

    private float savedDegree;
    private Matrix matrix;
    private RectF rectf;
    private float[] dir;
}
