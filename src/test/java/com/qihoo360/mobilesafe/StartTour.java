package com.qihoo360.mobilesafe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo360.mobilesafe_mobilepad.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The start (README "Start"): launches AppEnterActivity as the launcher does, follows the
 * intents the chain starts itself, agrees on the privacy page, and for each screen prints the
 * Activity's name and its visible texts and writes start-<Activity>.png into the build directory.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xlarge-land")
public class StartTour {

  @Test
  public void tour() throws Exception {
    // The host device: a charged battery, storage on each volume, and the weather server stand-in
    // (the JVM's hosts file points the weather host at this machine).
    RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
        .putExtra(BatteryManager.EXTRA_TEMPERATURE, 310));
    ShadowStatFs.registerStats(Environment.getRootDirectory(), 262144, 65536, 65536);
    ShadowStatFs.registerStats(Environment.getDataDirectory(), 4194304, 1048576, 1048576);
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8388608, 6291456, 6291456);
    Process weather = Stubs.start("stubs/weather/WeatherStub.java");
    try {
      tourScreens();
    } finally {
      weather.destroy();
      weather.waitFor();
    }
  }

  private void tourScreens() throws Exception {
    Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName("com.qihoo360.mobilesafe_mobilepad", AppEnterActivity.class.getName());
    while (next != null) {
      Dialog before = ShadowDialog.getLatestDialog();
      Activity activity = Robolectric.buildActivity(
          Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // let entrances play
      Dialog dialog = ShadowDialog.getLatestDialog();
      dialog = dialog != before && dialog != null && dialog.isShowing() ? dialog : null;
      show(activity, dialog);
      if (activity instanceof PrivacyPage) {
        dialog.findViewById(R.id.pad_dialog_one).performClick();
      }
      // The splash moves on by itself; give each screen up to 30 s of its own clock.
      for (int s = 0; s < 30 && !activity.isFinishing(); s++) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      }
      next = shadowOf(activity).getNextStartedActivity();
    }
  }

  private static void show(Activity activity, Dialog dialog) throws Exception {
    System.out.println("== " + activity.getClass().getName());
    View decor = activity.getWindow().getDecorView();
    int w = activity.getResources().getDisplayMetrics().widthPixels;
    int h = activity.getResources().getDisplayMetrics().heightPixels;
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    draw(decor, canvas, w, h, View.MeasureSpec.EXACTLY);
    if (dialog != null) {
      draw(dialog.getWindow().getDecorView(), canvas, w, h, View.MeasureSpec.AT_MOST);
    }
    // The build directory holds the resources.ap_ named in the test config.
    Properties config = new Properties();
    config.load(StartTour.class.getResourceAsStream("/com/android/tools/test_config.properties"));
    File dir = new File(config.getProperty("android_resource_apk")).getParentFile();
    File png = new File(dir, "start-" + activity.getClass().getSimpleName() + ".png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("   picture: " + png);
  }

  /** Lays the view out (a dialog centred at its own size), prints its texts and draws it. */
  private static void draw(View view, Canvas canvas, int w, int h, int mode) {
    view.measure(View.MeasureSpec.makeMeasureSpec(w, mode), View.MeasureSpec.makeMeasureSpec(h, mode));
    int left = (w - view.getMeasuredWidth()) / 2;
    int top = (h - view.getMeasuredHeight()) / 2;
    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    printTexts(view);
    canvas.save();
    canvas.translate(left, top);
    view.draw(canvas);
    canvas.restore();
  }

  private static void printTexts(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("   " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        printTexts(group.getChildAt(i));
      }
    }
  }
}
