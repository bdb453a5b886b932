/*
 * Lets code set alpha, rotation, scale, translation and pivot on a View through a zero-length
 * Animation that stays applied after it ends, for platforms before Honeycomb. of() keeps one
 * instance per view in a WeakHashMap. Each geometric setter records the view's transformed bounds,
 * changes the value, then invalidates the union of the old and new bounds in the parent.
 * applyTransformation rebuilds alpha and the matrix from the fields while the view draws.
 */
package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * animation
 * down-level compatible
 *
 */
public final class ViewTransformAnimation extends Animation {
	/**
	 * True when the API level parsed from Build.VERSION.SDK is below Honeycomb (API 11).
	 */
	public static final boolean isPreHoneycomb =
			Integer.valueOf(Build.VERSION.SDK).intValue() < Build.VERSION_CODES.HONEYCOMB;

	/**
	 * Weak so the animation does not keep its view reachable; each use of the view checks for a
	 * cleared reference.
	 */
	private final WeakReference viewRef;

	private static final WeakHashMap animations = new WeakHashMap();

	/**
	 * Returns the current animation for the given view, creating one when needed.
	 */
	public static ViewTransformAnimation of(View view) {
		ViewTransformAnimation animation = (ViewTransformAnimation) animations.get(view);
		// A new instance replaces the cached one when the view now carries another animation or
		// none, for example after clearAnimation, so the returned instance is the one attached to
		// the view.
		if (animation == null || animation != view.getAnimation()) {
			animation = new ViewTransformAnimation(view);
			animations.put(view, animation);
		}
		return animation;
	}

	private ViewTransformAnimation(View view) {
		super();
		// Zero duration with fill-after keeps the transformation applied indefinitely instead of
		// running a timed animation.
		setDuration(0);
		setFillAfter(true);
		view.setAnimation(this);
		viewRef = new WeakReference(view);
	}

	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float alpha) {
		// Alpha changes no geometry, so only the view itself is invalidated.
		if (this.alpha != alpha) {
			this.alpha = alpha;
			View view = (View) viewRef.get();
			if (view != null) {
				view.invalidate();
			}
		}
	}

	private final Camera camera = new Camera();

	private float alpha = 1;
	private float pivotX;   // = View.getWidth()  / 2
	private float pivotY;   // = View.getHeight() / 2
	private float rotationX;
	private float rotationY;
	private float rotationZ;
	private float scaleX = 1;
	private float scaleY = 1;
	private float translationX;
	private float translationY;

	/**
	 * False until a pivot setter runs; until then applyMatrix uses the view's centre.
	 */
	private boolean pivotSet;
	private final RectF boundsBefore = new RectF();
	private final RectF boundsAfter = new RectF();
	private final Matrix matrix = new Matrix();

	public float getPivotX() {
		return pivotX;
	}

	public void setPivotX(float pivotX) {
		// The first call applies even when the value equals the stored 0, because it also switches
		// from the centre default to an explicit pivot. Setting either pivot marks both as
		// explicit, so on a 200 by 100 view, setPivotX(0) moves the pivot from (100, 50) to (0,
		// 0).
		if (!pivotSet || this.pivotX != pivotX) {
			recordBounds();
			pivotSet = true;
			this.pivotX = pivotX;
			invalidateBounds();
		}
	}

	public float getPivotY() {
		return pivotY;
	}

	public void setPivotY(float pivotY) {
		if (!pivotSet || this.pivotY != pivotY) {
			recordBounds();
			pivotSet = true;
			this.pivotY = pivotY;
			invalidateBounds();
		}
	}

	public float getRotationZ() {
		return rotationZ;
	}

	public void setRotationZ(float rotationZ) {
		if (this.rotationZ != rotationZ) {
			// Bounds are recorded before the change, so the area the view leaves is redrawn
			// together with the area it enters; every geometric setter follows this order.
			recordBounds();
			this.rotationZ = rotationZ;
			invalidateBounds();
		}
	}

	public float getRotationX() {
		return rotationX;
	}

	public void setRotationX(float rotationX) {
		if (this.rotationX != rotationX) {
			recordBounds();
			this.rotationX = rotationX;
			invalidateBounds();
		}
	}

	public float getRotationY() {
		return rotationY;
	}

	public void setRotationY(float rotationY) {
		if (this.rotationY != rotationY) {
			recordBounds();
			this.rotationY = rotationY;
			invalidateBounds();
		}
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleX(float scaleX) {
		if (this.scaleX != scaleX) {
			recordBounds();
			this.scaleX = scaleX;
			invalidateBounds();
		}
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScaleY(float scaleY) {
		if (this.scaleY != scaleY) {
			recordBounds();
			this.scaleY = scaleY;
			invalidateBounds();
		}
	}

	public int getScrollX() {
		View view = (View) viewRef.get();
		if (view != null) {
			return view.getScrollX();
		} else {
			return 0;
		}
	}

	public int getScrollY() {
		View view = (View) viewRef.get();
		if (view != null) {
			return view.getScrollY();
		} else {
			return 0;
		}
	}

	public float getTranslationX() {
		return translationX;
	}

	public void setTranslationX(float translationX) {
		if (this.translationX != translationX) {
			recordBounds();
			this.translationX = translationX;
			invalidateBounds();
		}
	}

	public float getTranslationY() {
		return translationY;
	}

	public void setTranslationY(float translationY) {
		if (this.translationY != translationY) {
			recordBounds();
			this.translationY = translationY;
			invalidateBounds();
		}
	}

	/**
	 * Layout left plus translation; scale and rotation are ignored.
	 */
	public float getX() {
		View view = (View) viewRef.get();
		if (view != null) {
			return view.getLeft() + translationX;
		} else {
			return 0;
		}
	}

	/**
	 * Sets the visual left edge through translation: a view laid out at left 30 given setLeft(50)
	 * gets translationX 20.
	 */
	public void setLeft(float left) {
		View view = (View) viewRef.get();
		if (view != null) {
			setTranslationX(left - view.getLeft());
		}
	}

	public float getY() {
		View view = (View) viewRef.get();
		if (view != null) {
			return view.getTop() + translationY;
		} else {
			return 0;
		}
	}

	public void setTop(float top) {
		View view = (View) viewRef.get();
		if (view != null) {
			setTranslationY(top - view.getTop());
		}
	}

	private void recordBounds() {
		View view = (View) viewRef.get();
		if (view != null) {
			computeBounds(boundsBefore, view);
		}
	}

	private void invalidateBounds() {
		View view = (View) viewRef.get();
		// Nothing is invalidated when the view is gone or has no parent. Edges are rounded outward
		// so partly covered pixels redraw: left 10.4 becomes 10 and right 50.2 becomes 51.
		if (view != null && view.getParent() != null) {
			RectF bounds = boundsAfter;
			computeBounds(bounds, view);
			bounds.union(boundsBefore);
			View parent = (View) view.getParent();
			parent.invalidate(
					(int) Math.floor(bounds.left),
					(int) Math.floor(bounds.top),
					(int) Math.ceil(bounds.right),
					(int) Math.ceil(bounds.bottom));
		}
	}

	/**
	 * Maps the view's local rectangle through the same matrix used for drawing, then moves it into
	 * parent coordinates by the layout offset.
	 */
	private void computeBounds(RectF bounds, View view) {
		bounds.set(0, 0, view.getWidth(), view.getHeight());
		Matrix matrix = this.matrix;
		matrix.reset();
		applyMatrix(matrix, view);
		matrix.mapRect(bounds);
		bounds.offset(view.getLeft(), view.getTop());

		// Straighten bounds' rect
		if (bounds.right < bounds.left) {
			float left = bounds.right;
			bounds.right = bounds.left;
			bounds.left = left;
		}
		if (bounds.bottom < bounds.top) {
			float top = bounds.top;
			bounds.top = bounds.bottom;
			bounds.bottom = top;
		}
	}

	private void applyMatrix(Matrix matrix, View view) {
		float w = view.getWidth();
		float h = view.getHeight();
		float px = (pivotSet ? pivotX : w / 2);
		float py = (pivotSet ? pivotY : h / 2);

		// Ignore rotation if no rotation
		float rx = rotationX;
		float ry = rotationY;
		float rz = rotationZ;
		if (rx != 0 || ry != 0 || rz != 0) {
			Camera camera = this.camera;
			camera.save();
			camera.rotateX(rx);
			camera.rotateY(ry);
			camera.rotateZ(-rz);
			camera.getMatrix(matrix);
			camera.restore();
			// Camera rotates about the origin, so moving the pivot to the origin first and back
			// afterwards makes the rotation turn around (px, py).
			matrix.preTranslate(-px, -py);
			matrix.postTranslate(px, py);
		}

		// Ignore scaling if no scaling
		float sx = scaleX;
		float sy = scaleY;
		if (sx != 1 || sy != 1) {
			matrix.postScale(sx, sy);
			// postScale scales about the origin; this shift, equal to -px * (sx - 1), keeps the
			// pivot fixed: with w 100, px 50 and sx 2, point 50 scales to 100 and shifts by -50
			// back to 50.
			matrix.postTranslate(-(px / w) * (sx * w - w), -(py / h) * (sy * h - h));
		}

		// Translation comes last, so it moves the rotated and scaled result by the set amounts,
		// unaffected by scale.
		matrix.postTranslate(translationX, translationY);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		View view = (View) viewRef.get();
		if (view != null) {
			t.setAlpha(alpha);
			// Rebuilt from the current fields on each call, so setter changes show on the next
			// redraw.
			applyMatrix(t.getMatrix(), view);
		}
	}
}
