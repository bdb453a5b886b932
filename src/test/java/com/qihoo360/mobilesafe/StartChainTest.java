package com.qihoo360.mobilesafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.qihoo360.mobilesafe.main.PadMain;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PadDialog;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

  @Test
  public void launcherHandsOverToSplashKeepingExtras() {
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .putExtra("itextra_key_from", 17);
    AppEnterActivity enter = Robolectric.buildActivity(AppEnterActivity.class, launch).setup().get();
    Intent next = shadowOf(enter).getNextStartedActivity();
    assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
    assertEquals(17, next.getIntExtra("itextra_key_from", 0));
    assertTrue(enter.isFinishing());
  }

  @Test
  public void firstSplashRunsTheTourThenOpensPrivacyPage() {
    SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    assertNull(shadowOf(splash).getNextStartedActivity());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    assertEquals(PrivacyPage.class.getName(),
        shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    assertTrue(splash.isFinishing());
  }

  @Test
  public void laterSplashOpensMainScreen() {
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putBoolean("user_experience_plan", false).commit();
    SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    assertEquals(PadMain.class.getName(),
        shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    assertTrue(splash.isFinishing());
  }

  @Test
  public void agreeStoresThePlanAndOpensMainScreenWithOwnExtras() {
    Intent intent = new Intent().putExtra("itextra_key_from", 17);
    PrivacyPage page = Robolectric.buildActivity(PrivacyPage.class, intent).setup().get();
    Dialog dialog = ShadowDialog.getLatestDialog();
    dialog.findViewById(R.id.privacy_page_experience_plan).performClick();
    dialog.findViewById(R.id.pad_dialog_one).performClick();
    assertTrue(PreferenceManager.getDefaultSharedPreferences(page).getBoolean("user_experience_plan", false));
    Intent next = shadowOf(page).getNextStartedActivity();
    assertEquals(PadMain.class.getName(), next.getComponent().getClassName());
    assertEquals(17, next.getIntExtra("itextra_key_from", 0));
    assertTrue(page.isFinishing());
    assertFalse(dialog.isShowing());
  }

  @Test
  public void cancelAndBackLeaveWithoutAnAnswer() {
    PrivacyPage page = Robolectric.buildActivity(PrivacyPage.class).setup().get();
    ShadowDialog.getLatestDialog().findViewById(R.id.pad_dialog_two).performClick();
    assertTrue(page.isFinishing());

    page = Robolectric.buildActivity(PrivacyPage.class).setup().get();
    PadDialog dialog = (PadDialog) ShadowDialog.getLatestDialog();
    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertTrue(page.isFinishing());

    assertNull(shadowOf(page).getNextStartedActivity());
    assertFalse(PreferenceManager.getDefaultSharedPreferences(page).contains("user_experience_plan"));
  }
}
