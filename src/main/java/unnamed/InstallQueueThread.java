/*
 * Installs downloaded APKs one after another on a background thread. Callers add UpgradeInfo
 * records with enqueue, which skips duplicates and marks each new entry state 5. run takes entries
 * in FIFO order, marks each state 6 and runs pm install -r through sh. All list access locks on
 * the list itself. When the list is empty, run clears the service's installer-thread reference and
 * exits.
 */
package unnamed;

import android.os.Process;

import com.qihoo360.mobilesafe.service.DownloadAndInstallService;

import java.util.ArrayList;
import java.util.Iterator;

public class InstallQueueThread extends Thread
{
  final DownloadAndInstallService service;
  ArrayList queue;

  public InstallQueueThread(DownloadAndInstallService service, UpgradeInfo info)
  {
    this.queue = new ArrayList();
    this.service = service;
    enqueue(info);
  }

  public void enqueue(UpgradeInfo task) {
    synchronized (this.queue) {
      Iterator iterator = this.queue.iterator();

      while (iterator.hasNext()) {
        UpgradeInfo queued = (UpgradeInfo)iterator.next();
        // A duplicate has both the same download URL and the same app name; a match returns
        // without changing the list or the task's state.
        if ((!task.downloadUrl.equals(queued.downloadUrl)) || (!task.appName.equals(queued.appName)))
          continue;
        return;
      }

      task.state = 5;
      DownloadAndInstallService.notifyStateChanged(this.service, task);
      this.queue.add(task);
    }
  }

  public void dequeue(UpgradeInfo task)
  {
    synchronized (this.queue) {
      this.queue.remove(task);
      task.state = 0;
      DownloadAndInstallService.notifyStateChanged(this.service, task);
    }
  }

  // Installs queued APKs one by one through a root shell until the queue is empty.
  @Override
  public void run() {
    super.run();
    // Priority 10 is the platform's background thread level.
    Process.setThreadPriority(10);
    while (true) {
      UpgradeInfo task;
      synchronized (this.queue) {
        if (this.queue.size() <= 0) {
          DownloadAndInstallService.setInstallerThread(this.service, null);
          return;
        }
        task = (UpgradeInfo)this.queue.remove(0);
      }
      task.state = 6;
      DownloadAndInstallService.notifyStateChanged(this.service, task);
      ArrayList args = new ArrayList();
      args.add("-c");
      // Quote the path so the shell treats it as a single argument.
      args.add("pm install -r '" + String.valueOf(task.getApkPath()).replace("'", "'\\''") + "'");
      // 300000 ms gives each install up to five minutes; the task is removed afterwards without
      // its result being examined here.
      ShellExecutor.execute(DownloadAndInstallService.getCallbackHelper(this.service), "sh", args, 300000L);
      DownloadAndInstallService.removeFinishedTask(this.service, task);
    }
  }
}
