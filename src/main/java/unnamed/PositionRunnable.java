/*
 * Passes a task id from the upgrade service connection to the SoftCenter count indicator when the
 * handler runs it.
 */
package unnamed;

import com.qihoo360.mobilesafe.softmgr.SoftCenter;

class PositionRunnable
  implements Runnable
{
  final SoftCenterConnection connection;
  /**
   * Taken from the service's last info; it is never -1 here, because that value pauses the client
   * instead.
   */
  final int taskId;

  PositionRunnable(SoftCenterConnection connection, int taskId)
  {
    this.connection = connection;
    this.taskId = taskId;
  }
  
  @Override
  public void run()
  {
    SoftCenter.getCountIndicator(this.connection.softCenter).updateCount(this.taskId);
  }
}
