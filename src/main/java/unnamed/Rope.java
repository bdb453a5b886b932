/*
 * Models a rope between two nails as a quadratic curve whose control point moves with the ball.
 * layout fixes the nails and the rest control point. attach catches the ball's bottom crossing the
 * rope downward, and dragBall stretches the curve under the finger. release starts a damped swing
 * that animate advances each frame while reporting dirty bounds, and the release amplitude also
 * becomes the ball's launch velocity. The control point relates to the curve midpoint M by control
 * = 2·M − (p1 + p2)/2.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class Rope {
    private int[] p2;
    private int[] p1;
    private Path path;
    private PointF prevBallCenter;
    private Drawable nail;
    private boolean settling;
    /**
     * Region code of the last sampled point; starting at 2 means the first attach sample never
     * attaches.
     */
    private int lastResult;
    private boolean released;
    private boolean attached;
    private float degree = 0.5f;
    private long startTime;
    private boolean swinging = false;
    private float interval = 100f;
    private float x;
    private float y;
    private int lastTouchX = -1;
    private BezierCurve curve;
    private float angleX;
    private float angleY;
    private Paint paint;
    private PointF tmpPointF;
    private PointF ballCenter;
    private int curRate;
    private int lastTouchY = -1;
    private int[] ballPos;
    public boolean valid;
    private int nailHalfSize;

    public Rope(CleanAnimResources resources) {
        ballCenter = new PointF();
        prevBallCenter = new PointF();
        lastResult = 2;
        tmpPointF = new PointF();
        Bitmap bitmap = resources.loadBitmap("rope");
        valid = bitmap != null;
        if (this.valid) {
            // Flags 3 combine ANTI_ALIAS_FLAG and FILTER_BITMAP_FLAG; the stroke is as thick as
            // the rope image and is tiled from it.
            paint = new Paint(3);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth((float) bitmap.getHeight());
            paint.setShader(new BitmapShader(bitmap,
                    Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            nail = resources.loadDrawable("nail");
            valid &= nail == null ? false : true;
            if (this.valid) {
                nail.setBounds(0, 0, nail.getIntrinsicWidth(), nail.getIntrinsicHeight());
                nailHalfSize = nail.getIntrinsicWidth() / 2;
            }
        }
    }

    public void layout(Context context, int width, int height) {
        int yOffset = PackageUtils.dipToPx(context, 90f);
        int lineLength = PackageUtils.dipToPx(context, 220f);
        int baseY = height - yOffset;
        int centerX = width / 2;
        int x1 = centerX - lineLength / 2;
        p1 = new int[] {
                x1, baseY
        };
        p2 = new int[] {
                centerX + lineLength / 2, baseY
        };
        ballPos = new int[] {
                width / 2, baseY + PackageUtils.dipToPx(context, 25f)
        };
        path = new Path();
        path.moveTo((float) p1[0], (float) p1[1]);
        path.quadTo((float) ballPos[0], (float) ballPos[1], (float) p2[0], (float) p2[1]);
        // Arguments follow BezierCurve's constructor order, so curve.end holds the control point
        // and curve matches path. Only layout builds curve, so it keeps the rest shape.
        curve = new BezierCurve((float) p1[0], (float) p1[1], (float) ballPos[0],
                (float) ballPos[1], (float) p2[0], (float) p2[1]);
        ballCenter.set((float) ballPos[0], (float) ballPos[1]);
    }

    public void draw(Canvas canvas) {
        if (p1 == null || p2 == null) {
            return;
        }
        canvas.drawPath(path, paint);
        float gap = nailHalfSize;
        canvas.translate(p1[0] - gap, p1[1] - gap);
        nail.draw(canvas);
        canvas.translate(-(p1[0] - gap), -(p1[1] - gap));
        canvas.translate(p2[0] - gap, p2[1] - gap);
        nail.draw(canvas);
        canvas.translate(-(p2[0] - gap), -(p2[1] - gap));
    }

    public boolean attach(DragBall ball) {
        boolean changed = true;
        if (!attached) {
            int r = classifyPoint(ball.getCenterX(), ball.getBottom());
            // Attaches only when the ball's bottom center moves from above the rope (−2 or −1) to
            // on or below it (0 or 1) between two calls.
            attached = (r == 0 || r == 1)
                    && (lastResult == -2 || lastResult == -1);
            lastResult = r;
            if (attached) {
                // Example: nails at x 40 and 260 with a ball center x of 150 give 300 − 150 = 150;
                // nails at y 500 with a ball bottom of 540 give 1080 − 500 = 580. The curve
                // midpoint then lands at the ball's bottom.
                ballPos[0] = ball.getCenterX() * 2
                        - (p1[0] + p2[0]) / 2;
                ballPos[1] = ball.getBottom() * 2
                        - (p1[1] + p2[1]) / 2;
                prevBallCenter.set(ballPos[0], ballPos[1]);
                rebuildPath();
                ball.showSecondFrame();
                settling = true;
            }
            changed = attached;
        }
        return changed;
    }

    public boolean isReleased() {
        return released;
    }

    /**
     * Codes: −2 above the nails, 2 outside their span, 1 below the rest curve's lowest point, and
     * 0 on the rest curve. At other heights the result is −1 when x lies between the curve's two
     * crossings and 1 otherwise; a single crossing gives 0 only on an exact x match.
     */
    private int classifyPoint(float x, float y) {
        int result = 1;
        if (y < (float) p1[1]) {
            result = -2;
        } else if ((x < p1[0]) || (x > p2[0])) {
            result = 2;
        } else {
            if ((2f * y - (float) p1[1] > ballCenter.y)) {
                result = 1;
            } else {
                if (this.curve.intersects(x, y)) {
                    result = 0;
                } else {
                    QuadraticRoots roots = BezierCurve
                            .solveQuadratic(curve.start.y, curve.control.y, curve.end.y, y);
                    if (roots.rootCount == 1) {
                        curve.pointAt(roots.root1, tmpPointF);
                        if (tmpPointF.x == x) {
                            result = 0;
                        } else {
                            result = 1;
                        }
                    } else if (roots.rootCount == 2) {
                        curve.pointAt(roots.root1, tmpPointF);
                        float x1 = tmpPointF.x - x;
                        curve.pointAt(roots.root2, tmpPointF);
                        if (x1 * (tmpPointF.x - x) > 0.0f) {
                            result = 1;
                        } else {
                            result = -1;
                        }
                    } else if (roots.rootCount == 0) {
                        result = 1;
                    }
                }
            }
        }
        return result;
    }

    public void dragBall(int cx, int cy) {
        swinging = false;
        ballPos[0] = cx * 2 - (p1[0] + p2[0]) / 2;
        ballPos[1] = cy * 2 - (p1[1] + p2[1]) / 2;
        int r = classifyPoint(cx, cy);
        // Dragging back above the rope releases it to swing, but released is then cleared, so the
        // ball is not launched.
        if ((r == -2) || (r == -1)) {
            lastResult = r;
            release();
            released = false;
        } else {
            rebuildPath();
        }
    }

    public void release() {
        // Only an attached rope is marked released, and that flag is what lets attachToRope launch
        // the ball.
        released = attached;
        attached = false;
        swinging = true;
        startTime = -1L;
        x = ballPos[0] - ballCenter.x;
        y = ballPos[1] - ballCenter.y;
        float cx = ballPos[0] - prevBallCenter.x;
        float cy = ballPos[1] - prevBallCenter.y;
        // Each axis uses the smaller displacement, measured from the rest point or from the attach
        // point, scaled by π / interval. Example: 60 below rest and 80 below the attach point give
        // 60·π/100 ≈ 1.885.
        if (Math.abs(cx) < Math.abs(x)) {
            angleX = (float) (cx * Math.PI / interval);
        } else {
            angleX = (float) (x * Math.PI / interval);
        }
        if (Math.abs(cy) < Math.abs(y)) {
            angleY = (float) (cy * Math.PI / interval);
        } else {
            angleY = (float) (y * Math.PI / interval);
        }
        curRate = 0;
        settling = true;
        lastTouchX = ballPos[0];
        lastTouchY = ballPos[1];
    }

    public void animate(long ts, Rect out) {
        // An axis within one pixel of rest snaps to rest. When both axes are at rest, the path is
        // rebuilt there and only the dirty rect is reported.
        if (Math.abs(x) < 1.0f) {
            x = 0.0f;
            ballPos[0] = (int) ballCenter.x;
        }
        if (Math.abs(y) < 1.0f) {
            y = 0.0f;
            ballPos[1] = (int) ballCenter.y;
        }
        if (Math.abs(x) < 0.001f && Math.abs(y) < 0.001f) {
            ballPos[0] = (int) ballCenter.x;
            ballPos[1] = (int) ballCenter.y;
            rebuildPath();
            getDirtyRect(out);
            return;
        }
        if (startTime == -1L) {
            startTime = ts;
        }
        // Cosine of elapsed time with period interval: at 25 of 100 the control point is at rest,
        // and at 50 it is on the opposite side.
        float v = (float) Math.cos((2.0 * Math.PI / this.interval)
                * (ts - startTime));
        int px = (int) (ballCenter.x + x * v);
        int py = (int) (ballCenter.y + y * v);
        ballPos[0] = px;
        ballPos[1] = py;
        // The dirty rect is taken at the new position, but the path is rebuilt from the previous
        // frame's position. The new position is kept for the next frame.
        getDirtyRect(out);
        ballPos[0] = lastTouchX;
        ballPos[1] = lastTouchY;
        rebuildPath();
        lastTouchX = px;
        lastTouchY = py;
        if (settling) {
            // Settling holds only through the first quarter period: 4·20 = 80 ≤ 100 keeps it, 4·30
            // = 120 ends it, and nothing here turns it back on.
            settling = 4 * (ts - startTime) <= interval ? true : false;
        }
        // Each completed period multiplies the amplitude by 0.5, so after three periods it is one
        // eighth. The loop catches up when frames skip periods.
        int rate = (int) ((ts - startTime) / interval);
        if (rate > curRate) {
            for (int i = rate - curRate; i > 0; i--) {
                x *= degree;
                y *= degree;
            }
            curRate = rate;
        }
    }

    private void rebuildPath() {
        path.reset();
        path.moveTo((float) p1[0], (float) p1[1]);
        path.quadTo((float) ballPos[0], (float) ballPos[1], (float) p2[0], (float) p2[1]);
    }

    public boolean isSettling() {
        return settling;
    }

    public void getAngles(float[] outAngles) {
        outAngles[0] = angleX;
        outAngles[1] = angleY;
    }

    public boolean isMoving() {
        return swinging && (x != 0f || y != 0f);
    }

    public void getBallCenter(float[] out) {
        // Inverse of the control formula: the curve midpoint is (control + nail midpoint) / 2.
        out[0] = (ballPos[0] + (p1[0] + p2[0]) / 2) / 2;
        out[1] = (ballPos[1] + (p1[1] + p2[1]) / 2) / 2;
    }

    public float getRopeAngle() {
        float result = 0.0f;
        if (!attached) {
            return result;
        } else {
            int cx = (p1[0] + p2[0]) / 2;
            if (ballPos[0] != cx) {
                // Angle of the line from the nails' midpoint to the control point, in degrees from
                // vertical and negated; it is 0 when detached or when the control point is
                // directly below.
                return -((float) Math.toDegrees(Math.atan2(ballPos[0] - cx, ballPos[1] - p1[1])));
            }
            return result;
        }
    }

    public int getAnchorY() {
        return p1[1];
    }

    public void getDirtyRect(Rect out) {
        // The curve lies within the box spanned by the nails, the midpoints between each nail and
        // the control point, and the curve midpoint. The box is widened by the stroke width.
        int lineEndY = (ballPos[1] + (p1[1] + p2[1]) / 2) / 2;
        int lineEndX1 = (ballPos[0] + p1[0]) / 2;
        int lineEndX2 = (ballPos[0] + p2[0]) / 2;
        float hw = this.paint.getStrokeWidth();
        int top = lineEndY > p1[1] ? p1[1] : lineEndY;
        int bottom = lineEndY <= p1[1] ? p1[1] : lineEndY;
        out.union((int) ((lineEndX1 >= p1[0] ? p1[0] : lineEndX1) - hw - 0.5f), (int) (top - hw - 0.5f), (int) ((lineEndX2 <= p2[0] ? p2[0] : lineEndX2) + hw + 0.5f), (int) (bottom + hw + 0.5f));
    }
}
