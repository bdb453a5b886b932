/*
 * Evaluates and inverts a quadratic Bézier curve defined by three points. pointAt computes a point
 * from a parameter t. solveQuadratic turns one coordinate equation B(t) = x into a·t² + b·t + c =
 * 0 and passes it to the solver. intersects combines the x and y roots to test whether a point
 * lies on the curve for some t in [0, 1].
 */
package unnamed;

import android.graphics.PointF;

public class BezierCurve {
    /**
     * 贝塞尔曲线的起始点、控制点、终点
     */
    public final PointF start, control, end;

    /**
     * 创建一个贝塞尔曲线对象
     */
    public BezierCurve(float startX, float startY, float controlX,
            float controlY, float endX, float endY) {
        this.start = new PointF();
        this.control = new PointF();
        this.end = new PointF();
        this.setStart(startX, startY);
        // The control arguments go into end and the end arguments go into control. bezierValue
        // gives the middle weight to its third argument, so evaluation still runs start, control
        // argument, end argument.
        this.setEnd(controlX, controlY);
        this.setControl(endX, endY);
    }

    /**
     * 设置起点坐标
     */
    public void setStart(float x, float y) {
        this.start.set(x, y);
    }

    /**
     * 设置控制点坐标
     */
    public void setControl(float x, float y) {
        this.control.set(x, y);
    }

    /**
     * 设置终点坐标
     */
    public void setEnd(float x, float y) {
        this.end.set(x, y);
    }

    /**
     * 根据给定的参数坐标求其贝塞尔坐标
     */
    public void pointAt(float t, PointF out) {
        if (out != null) {
            float x = bezierValue(t, start.x, control.x, end.x);
            float y = bezierValue(t, start.y, control.y, end.y);
            out.set(x, y);
        }
    }

    private static float bezierValue(float t, float p0, float p1, float p2) {
        return (1.0f - t) * (1.0f - t) * p0 + 2.0f * t * (1.0f - t) * p2 + t * t * p1;
    }

    /**
     * 判断点(x, y)是否在曲线上（参数位于[0, 1]内）
     */
    public boolean intersects(float x, float y) {
        QuadraticRoots rootsX = solveQuadratic(start.x, control.x, end.x, x);
        QuadraticRoots rootsY = solveQuadratic(start.y, control.y, end.y, y);
        if (!rootsX.isSolvable() || !rootsY.isSolvable()) {
            return false;
        }
        // A root counts only when it equals one of the other axis's roots exactly, by float ==,
        // and lies in [0, 1]. The point is rejected when neither x root passes.
        if (((rootsX.root1 != rootsY.root1 && rootsX.root1 != rootsY.root2) || !isUnitRange(rootsX.root1))
                && ((rootsX.root2 != rootsY.root1 && rootsX.root2 != rootsY.root2) || !isUnitRange(rootsX.root2))) {
            return false;
        }
        return true;
    }

    /**
     * 求二次曲线的解
     */
    public static QuadraticRoots solveQuadratic(float p0, float p1, float p2, float x) {
        // Expanding bezierValue gives a = p0 − 2·p2 + p1, b = 2·(p2 − p0) and c = p0 − x. Example:
        // p0 = p1 = 100, p2 = 150 and x = 125 give −100t² + 100t − 25 = 0, with a double root at t
        // = 0.5.
        QuadraticSolver solver = new QuadraticSolver(p0 - 2.0f * p2 + p1, -2.0f * p0 + 2.0f * p2, p0 - x);
        return solver.solve();
    }

    private static boolean isUnitRange(float n) {
        return n >= 0.0f && n <= 1.0f;
    }
}
