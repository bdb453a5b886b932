/*
 * Receives callbacks for a ServiceClearTask. Only setRange and setDelay act: they store the range
 * end and the size and raise the two flags that together end the wait loop in
 * ServiceClearTask.doClear. Every other callback is ignored.
 */
package unnamed;

class ServiceCallbackAdapter extends AttentionStub {
	final ServiceClearTask owner;

	ServiceCallbackAdapter(ServiceClearTask owner) {
		this.owner = owner;
	}

	@Override
	public void setState(int state) {
	}

	@Override
	public void update(int posOfRange, int processedCount) {
	}

	@Override
	public void setRange(int start, int end) {
		owner.fileCount = end;
		owner.countReported = true;
	}

	@Override
	public void report(String name, int fileStart, int fileEnd) {
	}

	@Override
	public void stop() {
	}

	@Override
	public void finish() {
	}

	@Override
	public void setDelay(long size) {
		owner.sizeBytes = size;
		owner.sizeReported = true;
	}

	@Override
	public void start() {
	}
}
