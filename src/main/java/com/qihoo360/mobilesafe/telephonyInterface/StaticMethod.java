package com.qihoo360.mobilesafe.telephonyInterface;

import android.content.Context;

/**
 * Where PhoneStateMonitor reports each SIM card's service and call state; the last state of each
 * card is kept here.
 */
public class StaticMethod {

    public static final int[] serviceStates = new int[2];
    public static final int[] callStates = new int[2];

    public static void OnServiceStateChanged(int state, int simId) {
        serviceStates[simId] = state;
    }

    public static void OnCallStateCanged(Context context, int state, int simId, String incomingNumber) {
        callStates[simId] = state;
    }
}
