/*
 * Single callback that CleanTipView invokes once its tip animation has ended.
 */
package unnamed;

public interface AnimationListener {
    
    void onFinished();

}
