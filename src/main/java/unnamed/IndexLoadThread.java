/*
 * Runs on its own thread: creates an AppListParser, attaches the manager's IndexLoadListener, and
 * parses the stream openStream returns for "soft_center_index_320.xml". It then closes the stream
 * and clears manager.indexThread.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * 作为专用线程，用于解析分类列表文件，硬编码了文件名
 * @dependence AppListParser 解析器
 * @dependence SoftCenterManager 主要工作管理器
 */
class IndexLoadThread extends Thread {
	final SoftCenterManager manager;

	IndexLoadThread(SoftCenterManager manager) {
		this.manager = manager;
	}
	// 硬编码了文件名
	public void run() {
		super.run();
		manager.loader = new AppListParser();
		manager.loader.setListener(manager.listener);
		InputStream in = manager.openStream(manager.context, "soft_center_index_320.xml");
		manager.loader.parse(manager.context, in);
		try {
			// The null check stops close from throwing when no stream was returned. IOException
			// from close is ignored.
			if (in != null) {
				in.close();
			}
		} catch (IOException e) {
		}
		// loadIndex starts a thread only while this field is null, so clearing it last allows a
		// later reload.
		manager.indexThread = null;
	}
}
