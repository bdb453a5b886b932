package com.qihoo360.mobilesafe.main;

import android.os.Bundle;

import com.qihoo360.mobilesafe.index.MainScreen;
import com.qihoo360.mobilesafe.softmgr.SoftMain;

/**
 * The main screen that the splash and privacy pages open: the home screen of disks.
 */
public class PadMain extends MainScreen {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Entered from the upgrade notification ("itextra_key_from" 17): the app manager opens.
		if (getIntent().getIntExtra("itextra_key_from", 0) == 17) {
			navigateTo(this, SoftMain.class);
		}
	}
}
