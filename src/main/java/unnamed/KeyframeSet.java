/*
 * Maps an animation fraction to a value by finding the pair of keyframes around it and letting the
 * evaluator combine their values. ofFloatKeyframes spreads float values evenly over 0 to 1.
 * getValue handles the two-keyframe case, extrapolation below 0 and above 1, and the search in
 * between. setEvaluator must be called before getValue.
 */
package unnamed;

import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Arrays;

class KeyframeSet
{
	int valueCount;
	Combiner evaluator;
	ArrayList<Keyframe> keyframes;
	Keyframe firstKeyframe;
	Keyframe lastKeyframe;
	Interpolator interpolator;

	@Override
	public Object clone()
	{
		return copyKeyframes();
	}

	public KeyframeSet(Keyframe ... frames)
	{
		valueCount = frames.length;
		keyframes = new ArrayList<Keyframe>();
		keyframes.addAll(Arrays.asList(frames));
		// At least one frame is required, since the first and last are read by index.
		firstKeyframe = (Keyframe)keyframes.get(0);
		lastKeyframe = (Keyframe)keyframes.get(valueCount - 1);
		// The last keyframe's interpolator is used only when the set has exactly two keyframes.
		interpolator = lastKeyframe.getInterpolator();
	}

	public static KeyframeSet ofFloatKeyframes(float... fs)
	{
		int i = fs.length;
		FloatKeyframe floatKeyframes[] = new FloatKeyframe[Math.max(i, 2)];
		// A single value becomes an end keyframe at fraction 1, preceded by a start keyframe at 0
		// built without a value.
		if (i == 1)
		{
			floatKeyframes[0] = (FloatKeyframe)Keyframe.ofFloat(0F);
			floatKeyframes[1] = (FloatKeyframe)Keyframe.ofFloat(1F, fs[0]);
		}
		else
		{
			floatKeyframes[0] = (FloatKeyframe)Keyframe.ofFloat(0F, fs[0]);
			for (int j = 1; j < i; j++)
			{
				// Spacing is even, so four values get fractions 0, 1/3, 2/3 and 1.
				floatKeyframes[j] = (FloatKeyframe)Keyframe.ofFloat((float)j / (float)(i - 1), fs[j]);
			}
		}
		return new FloatKeyframeSet(floatKeyframes);
	}

	public void setEvaluator(Combiner evaluator)
	{
		this.evaluator = evaluator;
	}

	public KeyframeSet copyKeyframes()
	{
		ArrayList<Keyframe> list = keyframes;
		int i = keyframes.size();
		Keyframe keyframe[] = new Keyframe[i];
		for (int j = 0; j < i; j++)
		{
			keyframe[j] = (Keyframe)((Keyframe)list.get(j)).copy();
		}
		// Each keyframe is copied but the evaluator is not, so the copy needs setEvaluator before
		// getValue.
		return new KeyframeSet(keyframe);
	}

	public Object getValue(float fraction)
	{
		Object obj;
		if (valueCount == 2)
		{
			float interpolatedFraction;
			if (interpolator != null)
			{
				interpolatedFraction = interpolator.getInterpolation(fraction);
			}
			else
			{
				interpolatedFraction = fraction;
			}
			obj = evaluator.apply(interpolatedFraction, firstKeyframe.getValue(), lastKeyframe.getValue());
		}
		else if (fraction <= 0.0F)
		{
			// Below 0 the first interval is extrapolated; with fractions 0, 0.5 and 1, an input of
			// -0.25 gives an interval fraction of -0.5.
			Keyframe nextKeyframe = (Keyframe)keyframes.get(1);
			Interpolator keyframeInterpolator = nextKeyframe.getInterpolator();
			float interpolatedFraction;
			if (keyframeInterpolator != null)
			{
				interpolatedFraction = keyframeInterpolator.getInterpolation(fraction);
			}
			else
			{
				interpolatedFraction = fraction;
			}
			float prevFraction = firstKeyframe.getFraction();
			float intervalFraction = (interpolatedFraction - prevFraction) / (nextKeyframe.getFraction() - prevFraction);
			obj = evaluator.apply(intervalFraction, firstKeyframe.getValue(), nextKeyframe.getValue());
		}
		else
		{
			if (fraction >= 1.0F)
			{
				// Above 1 the last interval is extrapolated the same way, using the last
				// keyframe's interpolator.
				Keyframe prevKeyframe = (Keyframe)keyframes.get(valueCount - 2);
				Interpolator keyframeInterpolator = lastKeyframe.getInterpolator();
				float interpolatedFraction;
				if (keyframeInterpolator != null)
				{
					interpolatedFraction = keyframeInterpolator.getInterpolation(fraction);
				}
				else
				{
					interpolatedFraction = fraction;
				}
				float prevFraction = prevKeyframe.getFraction();
				float intervalFraction = (interpolatedFraction - prevFraction) / (lastKeyframe.getFraction() - prevFraction);
				obj = evaluator.apply(intervalFraction, prevKeyframe.getValue(), lastKeyframe.getValue());
			}
			else
			{
				Keyframe prevKeyframe = firstKeyframe;
				for (int i = 1; i < valueCount; i++)
				{
					Keyframe nextKeyframe = (Keyframe)keyframes.get(i);
					if (fraction >= nextKeyframe.getFraction())
					{
						prevKeyframe = nextKeyframe;
					}
					else
					{
						// The next keyframe's interpolator reshapes the whole fraction before it
						// is mapped into this interval; with fractions 0, 0.5 and 1 and no
						// interpolator, 0.75 gives (0.75 - 0.5) / 0.5 = 0.5 between the second and
						// third values.
						Interpolator keyframeInterpolator = nextKeyframe.getInterpolator();
						float interpolatedFraction;
						if (keyframeInterpolator != null)
						{
							interpolatedFraction = keyframeInterpolator.getInterpolation(fraction);
						}
						else
						{
							interpolatedFraction = fraction;
						}
						float prevFraction = prevKeyframe.getFraction();
						float intervalFraction = (interpolatedFraction - prevFraction) / (nextKeyframe.getFraction() - prevFraction);
						return evaluator.apply(intervalFraction, prevKeyframe.getValue(), nextKeyframe.getValue());
					}
				}
				// Reached only when no later keyframe lies beyond the fraction.
				obj = lastKeyframe.getValue();
			}
		}
		return obj;
	}

	@Override
	public String toString()
	{
		String s = " ";
		for (int i = 0; i < valueCount; i++)
		{
			s = s + ((Keyframe)keyframes.get(i)).getValue() + "  ";
		}
		return s;
	}
}
