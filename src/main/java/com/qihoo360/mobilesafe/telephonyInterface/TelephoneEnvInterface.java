package com.qihoo360.mobilesafe.telephonyInterface;

/**
 * What the phone's telephony offers: the number of SIM cards.
 */
public interface TelephoneEnvInterface {

    int getCardCount();
}
