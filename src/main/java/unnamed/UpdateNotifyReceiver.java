package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.mobilesafe.update.UpdateScreen;

/**
 * Hands each com.qihoo.action.UPDATE_NOTIFY broadcast to the open UpdateScreen.
 */
public class UpdateNotifyReceiver extends BroadcastReceiver {

    final UpdateScreen screen;

    public UpdateNotifyReceiver(UpdateScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        screen.showState(intent);
    }
}
