package unnamed;

/**
 * Told when a window-like view (PadSelectView) has closed, so its owner can remove it.
 */
public interface OnDismissListener {
	void onDismiss();
}
