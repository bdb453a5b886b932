/*
 * Polls every 100 ms until ExamMain is ready and both the cache and engine services are set, then
 * posts message 1 to its handler.
 */
package unnamed;

import android.util.Log;

import com.qihoo360.mobilesafe.exam.ExamMain;

public class ExamStartTask implements Runnable {
	final ExamMain owner;
	public ExamStartTask(ExamMain owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		// 等待界面就绪且两个服务都已连接
		do {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// An interrupt is logged and polling continues.
				Log.e("ExamMain", "", e);
			}
		} while(!owner.ready || (owner.cacheService == null) || (owner.engineService == null));
		owner.handler.sendEmptyMessage(1);
	}
}
