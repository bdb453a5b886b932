/*
 * Tracks a process scan through state bit 0x4 of the owner. Start sets the bit and posts callback
 * type 6; finish clears it and posts type 7 on success, or type 8 with the process manager's next
 * delay on failure. Entries are ignored.
 */
package unnamed;

class ProcessStateListener implements CacheScanListener {
	
	final CleanActions owner;
	
	ProcessStateListener(CleanActions param) {
		this.owner = param;
	}

	@Override
	public void onStart() {
		CleanActions actions = this.owner;
		actions.state = (actions.state | 0x4);
		CleanActions.postCallback(this.owner, 6, 0, 0L);
	}

	@Override
	public void onEntry(GarbageInfo info) {
	}

	@Override
	public void onFinish(boolean success) {
		if (success) {
			CleanActions actions = this.owner;
			// 0xFFFFFFFB has every bit set except 0x4, so only this scan's flag is cleared.
			actions.state = (actions.state & 0xFFFFFFFB);
			CleanActions.postCallback(this.owner, 7, 0, 0L);
		} else {
			CleanActions actions = this.owner;
			actions.state = (actions.state & 0xFFFFFFFB);
			CleanActions.postCallback(this.owner, 8, 0, this.owner.processManager.getNextDelay());
		}
	}
	
}
