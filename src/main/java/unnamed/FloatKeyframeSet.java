/*
 * Computes a float for an animation fraction from the float keyframes held by KeyframeSet.
 * interpolate takes one of four routes: a cached start-to-end line when there are exactly two
 * values, extrapolation along the first or last pair for fractions outside 0 to 1, or a scan for
 * the pair that brackets the fraction. getValue boxes that float, and both copy methods build a
 * fresh set from copied keyframes.
 */
package unnamed;

import android.view.animation.Interpolator;

import java.util.ArrayList;

/**
 * This class holds a collection of FloatKeyframe objects and calculates
 * values between those keyframes for a given time fraction. The class also supports returning
 * the value as a float and, more generally, as an Object.
 */
class FloatKeyframeSet extends KeyframeSet {

    /**
     * Start, end and delta for the two-value case, filled on the first interpolate call and never
     * refreshed for this instance.
     */
    private boolean firstRun = true;
    private float startValue;
    private float endValue;
    private float deltaValue;
    
    public FloatKeyframeSet(FloatKeyframe... keyframes) {
        super(keyframes);
    }
    
    @Override
    public KeyframeSet copyKeyframes() {
		 return copyKeyframes2();
	}
    
    /**
     * Each keyframe is copied, and the new set starts with an empty two-value cache.
     */
    public FloatKeyframeSet copyKeyframes2() {
        ArrayList<Keyframe> keyframes = this.keyframes;
        int numKeyframes = this.keyframes.size();
        FloatKeyframe[] newKeyframes = new FloatKeyframe[numKeyframes];
        for (int i = 0; i < numKeyframes; ++i) {
            newKeyframes[i] = (FloatKeyframe) keyframes.get(i).copy();
        }
        return new FloatKeyframeSet(newKeyframes);
    }

    /**
     * Returns the linearly interpolated value at the given fraction, between the previous
     * and subsequent FloatKeyframe.
     */
    public float interpolate(float fraction) {
        // With two values, the set-level interpolator reshapes the fraction first. Start 10, end
        // 30 and fraction 0.25 then give 10 + 0.25 * 20 = 15, unless an evaluator supplies the
        // value instead.
        if (valueCount == 2) {
            if (firstRun) {
                firstRun = false;
                startValue = ((FloatKeyframe) keyframes.get(0)).getFloatValue();
                endValue = ((FloatKeyframe) keyframes.get(1)).getFloatValue();
                deltaValue = endValue - startValue;
            }
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }

            if (evaluator == null) {
                return startValue + (fraction * deltaValue);
            } else {
                return ((Number) evaluator.apply(fraction, startValue, endValue)).floatValue();
            }
        }
        // Fractions at or below 0 extrapolate along the first two keyframes. The next keyframe's
        // interpolator is applied to the overall fraction before it is rescaled to the pair.
        if (fraction <= 0f) {
            final FloatKeyframe prevKeyframe = (FloatKeyframe) keyframes.get(0);
            final FloatKeyframe nextKeyframe = (FloatKeyframe) keyframes.get(1);
            float prevValue = prevKeyframe.getFloatValue();
            float nextValue = nextKeyframe.getFloatValue();
            float prevFraction = prevKeyframe.getFraction();
            float nextFraction = nextKeyframe.getFraction();
            Interpolator interpolator = nextKeyframe.getInterpolator();
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
            float intervalFraction = (fraction - prevFraction) / (nextFraction - prevFraction);
            if (evaluator == null) {
                return prevValue + (intervalFraction * (nextValue - prevValue));
            } else {
                return ((Number) evaluator.apply(intervalFraction, prevValue, nextValue)).floatValue();
            }
        } else if (fraction >= 1f) {
            final FloatKeyframe prevKeyframe = (FloatKeyframe) keyframes.get(valueCount - 2);
            final FloatKeyframe nextKeyframe = (FloatKeyframe) keyframes.get(valueCount - 1);
            float prevValue = prevKeyframe.getFloatValue();
            float nextValue = nextKeyframe.getFloatValue();
            float prevFraction = prevKeyframe.getFraction();
            float nextFraction = nextKeyframe.getFraction();
            Interpolator interpolator = nextKeyframe.getInterpolator();
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
            float intervalFraction = (fraction - prevFraction) / (nextFraction - prevFraction);
            if (evaluator == null) {
                return prevValue + (intervalFraction * (nextValue - prevValue));
            } else {
                return ((Number) evaluator.apply(intervalFraction, prevValue, nextValue)).floatValue();
            }
        }
        FloatKeyframe prevKeyframe = (FloatKeyframe) keyframes.get(0);
        // The first keyframe whose fraction exceeds the input closes the interval. With the same
        // keyframes, 0.75 stops at the third one and gives 10 + 0.5 * 30 = 25.
        for (int i = 1; i < valueCount; ++i) {
            FloatKeyframe nextKeyframe = (FloatKeyframe) keyframes.get(i);
            if (fraction < nextKeyframe.getFraction()) {
                Interpolator interpolator = nextKeyframe.getInterpolator();
                if (interpolator != null) {
                    fraction = interpolator.getInterpolation(fraction);
                }
                float intervalFraction = (fraction - prevKeyframe.getFraction()) /
                    (nextKeyframe.getFraction() - prevKeyframe.getFraction());
                float prevValue = prevKeyframe.getFloatValue();
                float nextValue = nextKeyframe.getFloatValue();
                if (evaluator == null) {
                    return prevValue + (intervalFraction * (nextValue - prevValue));
                } else {
                    return ((Number) evaluator.apply(intervalFraction, prevValue, nextValue)).floatValue();
                }
            }
            prevKeyframe = nextKeyframe;
        }
        // shouldn't reach here
        return ((Number) ((Keyframe) keyframes.get(valueCount - 1)).getValue()).floatValue();
    }
    
    @Override
    public Object getValue(float fraction) {
        // The float result is autoboxed to a Float.
        return interpolate(fraction);
    }
    
    @Override
    public Object clone() {
    	return copyKeyframes2();
    }
}
