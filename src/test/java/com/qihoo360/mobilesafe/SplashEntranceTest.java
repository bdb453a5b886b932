package com.qihoo360.mobilesafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.qihoo360.mobilesafe_mobilepad.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class SplashEntranceTest {

  @Test
  public void entranceSlidesTheTitlesAndGrowsThePictureToFullSize() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    SplashViewItem1 page = new SplashViewItem1(activity);
    activity.setContentView(page);
    page.startEntrance();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

    View title = page.findViewById(R.id.splash_view_item1_title_lefttop);
    assertEquals(1f, title.getScaleX(), 0f);
    assertEquals(50f, title.getTranslationX(), 0f);
    View picture = page.findViewById(R.id.splash_view_item1_main);
    assertEquals(1f, picture.getScaleX(), 0f);
    assertEquals(1f, picture.getAlpha(), 0f);
    View logo = page.findViewById(R.id.splash_view_item1_left);
    assertEquals(1f, logo.getScaleX(), 0f);
    assertTrue(logo.getWidth() > 0);
    assertEquals(-(logo.getWidth() / 2), logo.getTranslationX(), 0f);
  }
}
