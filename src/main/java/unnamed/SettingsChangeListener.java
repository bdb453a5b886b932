/*
 * Turns config sync results into worker requests. For type 10, result 1 on the process filter key
 * queues a garbage reload, and result 0 on the process user key queues a process reload; other
 * combinations are ignored.
 */
package unnamed;

class SettingsChangeListener extends ISyncConfigCallBackStub {
	
	final CleanActions owner;
	
	SettingsChangeListener(CleanActions param) {
		this.owner = param;
	}
	
	@Override
	public void onConfigResult(int result, String key, int type) {
		switch (type) {
		case 10:
			if ((1 == result) && ("sysclear.process.filter".equals(key))) {
				this.owner.worker.sendProcessState(false, true);
			} else if ((0 == result) && ("sysclear.process.user".equals(key))) {
				this.owner.worker.sendProcessState(true, false);
			}
			break;
		default:
			break;
		}
	}
}
