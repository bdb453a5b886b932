/*
 * A single callback that receives a new width and a new height.
 */
package unnamed;

public abstract interface SizeListener {
    abstract void onSizeChanged(int newWidth, int newHeight);
}
