/*
 * Interpolates linearly between two Integers by fraction f, truncating the result toward zero.
 */
package unnamed;

public class IntEvaluator implements Combiner{
    @Override
    public Object apply(float f, Object obj, Object obj2) {
        return evaluate(f, (Integer) obj, (Integer) obj2);
    }

    public Integer evaluate(float f, Integer num, Integer num2) {
        int intValue = num.intValue();
        // Example: f 0.5 from 10 to 15 gives 10 + 5 * 0.5 = 12.5, which the cast turns into 12.
        return Integer.valueOf((int) (((float) intValue) + (((float) (num2.intValue() - intValue)) * f)));
    }
}
