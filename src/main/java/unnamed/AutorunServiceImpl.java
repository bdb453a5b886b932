package unnamed;

class AutorunServiceImpl extends AutorunServiceStub {

	final AutorunController service;

	AutorunServiceImpl(AutorunController service) {
		this.service = service;
	}

	@Override
	public void startScan(AutorunCallback callback) {
		cancelScan();

		service.scanTask = new AutorunScanTask(service.context,
				service.rootCommandRunner, callback);
		service.scanTask.execute(new String[] {
				"android.intent.action.BOOT_COMPLETED",
				"android.net.conn.CONNECTIVITY_CHANGE" });
	}

	@Override
	public void cancelScan() {
		if (service.scanTask != null) {
			service.scanTask.cancel(true);
		}
	}

	@Override
	public void init() {
		service.queue = AutorunManager.getInstance(service.context);
		service.queue.cancelShutdown();
		service.config = AutorunConfig.getInstance(service.context);
	}

	@Override
	public void scanReceivers(boolean isScreenOn) {
		service.shutdown(isScreenOn);
	}

	@Override
	public boolean isReady() {
		return service.rootClient != null && ShellExecutor.hasRootAccess(service.context);
	}

    @Override
    public void addEntry(AutorunItem entry) {
        if (service.queue != null) {
            service.queue.disableItems(entry);
        }
    }

    @Override
    public void removeEntry(AutorunItem entry) {
        if (service.queue != null) {
            service.queue.enableItems(entry);
        }
    }

	@Override
	public void setValue(String className, int value) {
		service.config.setUserState(className, value);
	}

	@Override
	public boolean isDisabled(String packageName) {
		return service.config.getUserState(packageName) == 1;
	}

	@Override
	public void reset() {
		service.config.saveUserLists();
	}

	@Override
	public String getValue(String className) {
		return service.config.getReplacement(className);
	}

}
