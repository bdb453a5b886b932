/*
 * Callback contract that produces one object from two inputs and a float.
 */
package unnamed;

public interface Combiner {

    Object apply(float paramFloat, Object paramObject1, Object paramObject2);
}
