/*
 * Parses "soft_center_necessary_320.xml" through the manager's loadIndexFile on its own thread,
 * then clears necessaryLoader so the next setListener call starts a new parse.
 */
package unnamed;

/**
 * 子线程，用于解析索引文件
 * @dependence SoftCenterDataManager
 */
class NecessaryLoadThread extends Thread {
	final SoftCenterDataManager manager;

	NecessaryLoadThread(SoftCenterDataManager manager) {
		this.manager = manager;
	}

	public void run() {
		super.run();
		manager.loadIndexFile(manager.appContext, "soft_center_necessary_320.xml");
		manager.necessaryLoader = null;
	}
}
