/*
 * Solves a·x² + b·x + c = 0 once and caches the answer, using the rootCount codes described in
 * QuadraticRoots.
 */
package unnamed;

import android.util.FloatMath;

/**
 * 一元二次求解器。
 */
public class QuadraticSolver {
    final float coeffA;

    final float coeffB;

    final float coeffC;

    private QuadraticRoots cachedRoots;

    public QuadraticSolver(float a, float b, float c) {
        this.coeffA = a;
        this.coeffB = b;
        this.coeffC = c;
    }

    public QuadraticRoots solve() {
        // The coefficients are final, so the first result stays correct for every later call.
        if (cachedRoots != null) {
            return cachedRoots;
        }

        cachedRoots = new QuadraticRoots();

        // With a zero, the equation is linear; if b is also zero, c decides between infinite
        // solutions and none.
        if (coeffA == 0) {
            if (coeffB == 0) {
                if (coeffC == 0) {
                    cachedRoots.rootCount = 3;
                } else {
                    cachedRoots.rootCount = -1;
                }
            } else {
                cachedRoots.rootCount = 1;
                cachedRoots.root1 = cachedRoots.root2 = -coeffC / coeffB;
            }
            return cachedRoots;
        }

        float delta = coeffB * coeffB - coeffA * coeffC * 4;

        // Example: a 1, b -3, c 2 gives delta 1, count 2, root1 2 and root2 1.
        cachedRoots.rootCount = delta > 0 ? 2 : delta == 0 ? 1 : 0;

        if (cachedRoots.rootCount == 0) {
            return cachedRoots;
        }

        float k = FloatMath.sqrt(delta);
        cachedRoots.root1 = (-coeffB + k) / (2 * coeffA);
        cachedRoots.root2 = (-coeffB - k) / (2 * coeffA);

        return cachedRoots;
    }
}
