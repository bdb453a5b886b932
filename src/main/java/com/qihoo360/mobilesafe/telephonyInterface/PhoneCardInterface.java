package com.qihoo360.mobilesafe.telephonyInterface;

import android.os.RemoteException;
import android.telephony.PhoneStateListener;

/**
 * One SIM card of the phone.
 */
public interface PhoneCardInterface {

    void listen(PhoneStateListener listener, int events);

    int getCallState() throws RemoteException;

    int getNetworkType();

    int getDataState();
}
