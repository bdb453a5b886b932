/*
 * Sets the owner's scanReady flag when the ready event arrives; state-change events are ignored.
 */
package unnamed;

class ScanCompleteListener implements FirewallReadyListener {
	
	final CleanActions owner;
	
	ScanCompleteListener(CleanActions param) {
		this.owner = param;
	}
	
	@Override
	public void onReady() {
		this.owner.scanReady = true;
	}

	@Override
	public void onStateChanged(boolean enabled) {}
	
}
