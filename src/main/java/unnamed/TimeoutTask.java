/*
 * Runnable that sets the task's timedOut flag and then stops the task.
 */
package unnamed;

class TimeoutTask implements Runnable
{
    final AppScanTask task;

    TimeoutTask(AppScanTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        this.task.timedOut = true;
        this.task.stop();
    }
}
