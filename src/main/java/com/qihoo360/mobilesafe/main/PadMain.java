package com.qihoo360.mobilesafe.main;

import com.qihoo360.mobilesafe.index.MainScreen;

/**
 * The main screen that the splash and privacy pages open: the home screen of disks.
 */
public class PadMain extends MainScreen {
}
