/*
 * Dismisses the owning TimedDialog when a message with code 0 arrives. TimedDialog's constructor
 * sets owner, and any error from the dismissal is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler
{
    TimedDialog owner;

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                try
                {
                    owner.dismissDialog();
                }
                catch (Exception e)
                {
                }
        }

        super.handleMessage(msg);
    }
}
