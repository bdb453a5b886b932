package com.qihoo360.mobilesafe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher entry (MAIN/LAUNCHER), also opened by every notification. It hands over to the splash
 * with the extras it was started with, such as "itextra_key_from".
 */
public class AppEnterActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, SplashScreen.class);
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }
}
