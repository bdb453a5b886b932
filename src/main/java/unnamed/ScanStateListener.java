package unnamed;

class ScanStateListener implements CacheScanListener {
	
	final CleanActions owner;
	
	ScanStateListener(CleanActions param) {
		this.owner =param;
	}
	
	@Override
	public void onStarted() {}
	
	@Override
	public void onGarbageFound(GarbageInfo info) {}
	
	@Override
	public void onFinished(boolean success) {
		
		// A successful finish leaves bit 0x1 as it is; only a failure clears it and posts callback
		// type 1.
		if (!success) {
			// clear the "loading" state bit
			CleanActions actions = this.owner;
			actions.state = (actions.state & 0xFFFFFFFE);
			CleanActions.postCallback(this.owner, 1, 0, 0L);
		}
	}
}
