package unnamed;

/**
 * This evaluator can be used to perform type interpolation between float
 * values.
 */
public class FloatEvaluator implements Combiner {

	/**
	 * This function returns the result of linearly interpolating the start and
	 * end values, with <code>fraction</code> representing the proportion
	 * between the start and end values. The calculation is a simple parametric
	 * calculation: <code>result = x0 + t * (x1 - x0)</code>, where
	 * <code>x0</code> is <code>startValue</code>, <code>x1</code> is
	 * <code>endValue</code>, and <code>t</code> is <code>fraction</code>.
	 * 
	 * @param fraction
	 *            The fraction from the starting to the ending values
	 * @param startValue
	 *            The start value; should be of type <code>float</code> or
	 *            <code>Float</code>
	 * @param endValue
	 *            The end value; should be of type <code>float</code> or
	 *            <code>Float</code>
	 * @return A linear interpolation between the start and end values, given the
	 *         <code>fraction</code> parameter.
	 */
	@Override
	public Object apply(float fraction, Object startValue, Object endValue) {
		// Both values must be Numbers: anything else throws ClassCastException, and null throws
		// NullPointerException.
		return evaluate(fraction, (Number) startValue, (Number) endValue);
	}

	public Float evaluate(float fraction, Number startValue, Number endValue) {
		float startFloat = startValue.floatValue();
		// For example, fraction 0.25 from 10 to 20 gives 10 + 0.25 * 10 = 12.5. Fractions outside
		// 0..1 extrapolate.
		return startFloat + fraction
				* (endValue.floatValue() - startFloat);
	}
}
