package com.qihoo360.mobilesafe.env;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import unnamed.ExtendLoader;
import unnamed.StartupThread;

/**
 * The application: records when it started and how long after boot, and starts the background
 * services through StartupThread.
 */
public class PadSafeApplication extends Application
{
    /** Wall-clock time of the start, in ms. */
    public static long startTime;
    
    /** Time from device boot to this start, in ms (shown by the boot notification). */
    public static long bootDuration;
    
    /** The downloaded plug-in (files/extend.jar); UpdateManager loads it after an update brings one. */
    public ExtendLoader extendLoader;
    
    private static Context appContext;
    
    public static Context getAppContext()
    {
        return appContext;
    }
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        appContext = getApplicationContext();
        startTime = System.currentTimeMillis();
        bootDuration = SystemClock.elapsedRealtime();
        new StartupThread(this).start();
    }
}
