/*
 * Receives a broadcast and does nothing with it, because onReceive ignores both the context and
 * the intent.
 */
package com.qihoo360.mobilesafe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class EarliestBootReceiver extends BroadcastReceiver {
    private static final String TAG = EarliestBootReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, final Intent intent) {
    }
}
