package com.qihoo360.mobilesafe.telephonyInterface;

/**
 * The phone's SIM cards as one telephony: the call state of all cards, and the conversions of the
 * SMS and call tables' SIM columns between the system's form and the app's.
 */
public interface DoubleTelephonyManagerInterface {

    boolean isIdle();

    String[][] getSmsExpandToOS(String s);

    String[][] getCallExpandToOS(String s);

    String getSmsOSToExpand(String[][] s);

    String getCallOSToExpand(String[][] s);

    String[][] getSmsmore(String s);

    String[][] getCallmore(String s);

    String getSmsDefaultOut(int id);

    String getSmsDefaultIn(int id);

    String getCallDefaultOut(int id);

    String getCallDefaultIn(int id);

    String getNullDefault();
}
