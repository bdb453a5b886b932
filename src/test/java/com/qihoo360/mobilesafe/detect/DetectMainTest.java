package com.qihoo360.mobilesafe.detect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import com.qihoo360.mobilesafe.index.view.DiskPage;
import com.qihoo360.mobilesafe.main.PadMain;
import com.qihoo360.mobilesafe_mobilepad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The hardware detection screen as the home screen's hardware disk opens it, and what it shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class DetectMainTest {

    @Test
    public void theHardwareDiskOpensTheDetectionScreen() {
        PadMain main = Robolectric.buildActivity(PadMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        DiskPage page = (DiskPage) main.pages.get(0);
        // The default order puts the hardware disk (106) sixth.
        page.performItemClick(page.getChildAt(5), 5, 106L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(DetectMain.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theScreenShowsTheModelAndTheFullScreenResolution() {
        ActivityController<DetectMain> controller = Robolectric.buildActivity(DetectMain.class).setup();
        DetectMain screen = controller.get();
        assertEquals(Build.BRAND + " " + Build.MODEL,
                ((TextView) screen.findViewById(R.id.id_detect_model)).getText().toString());
        assertEquals("Screen resolution: 1280x800",
                ((TextView) screen.findViewById(R.id.id_detect_screen)).getText().toString());
        controller.destroy();
    }
}
