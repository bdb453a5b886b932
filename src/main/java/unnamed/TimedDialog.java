/*
 * Wraps a PopLayoutWindow so it can dismiss itself after a delay. scheduleDismiss queues message 0
 * on a DismissHandler, which then calls dismissDialog.
 */
package unnamed;

public abstract class TimedDialog
{
    private PopLayoutWindow dialog;

    private DismissHandler handler;

    private boolean usesHandler;

    private boolean resetFocusable;

    protected TimedDialog(PopLayoutWindow dialog)
    {
        this.dialog = dialog;
        this.handler = new DismissHandler();
        this.handler.owner = this;
        this.usesHandler = true;
    }

    public boolean isShowing()
    {
        return dialog.isShowing();
    }

    public void dismissDialog()
    {
        if (usesHandler)
        {
            // Cancels any pending timed dismissal.
            handler.removeMessages(0);
        }
        
        try
        {
            dialog.dismiss();
        }
        catch (Exception e)
        {

        }

        if (resetFocusable)
        {
            dialog.setFocusable(false);
        }
    }

    public void scheduleDismiss(long interval)
    {
        if (usesHandler)
        {
            // Clearing first restarts the delay: calls at 0 ms and 1000 ms with an interval of
            // 3000 give one dismissal at 4000 ms.
            handler.removeMessages(0);
        }

        handler.sendEmptyMessageDelayed(0, interval);
    }
}
