package unnamed;

import android.animation.ObjectAnimator;

/** Animates a named float property of an object, on the platform's ObjectAnimator. */
public class PropertyAnimator {

    private final ObjectAnimator animator;

    private PropertyAnimator(ObjectAnimator animator) {
        this.animator = animator;
    }

    public static PropertyAnimator ofFloat(Object target, String property, float[] values) {
        return new PropertyAnimator(ObjectAnimator.ofFloat(target, property, values));
    }

    public PropertyAnimator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void addListener(IconSwitchListener listener) {
        animator.addListener(listener);
    }

    public void start() {
        animator.start();
    }
}
