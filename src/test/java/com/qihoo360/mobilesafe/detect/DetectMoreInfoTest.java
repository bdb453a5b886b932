package com.qihoo360.mobilesafe.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.mobilesafe_mobilepad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import unnamed.FileUtils;

/** The hardware sheet as the detection screen opens it, filled from the device's values. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class DetectMoreInfoTest {

    @Test
    public void theSheetOpensFromTheDetectionScreenWithTheModelMemoryAndBattery() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 2048L << 20;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_VOLTAGE, 3900));
        // A back camera whose largest picture size (Robolectric's) is 800x600.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());

        ActivityController<DetectMain> home = Robolectric.buildActivity(DetectMain.class).setup();
        DetectMain main = home.get();
        main.findViewById(R.id.id_detect_more_info).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // The detection screen's bench manager is one for the app: let it go with the screen.
        home.destroy();
        assertEquals(DetectMoreInfo.class.getName(), started.getComponent().getClassName());

        DetectMoreInfo sheet = Robolectric.buildActivity(DetectMoreInfo.class, started).setup().get();
        View content = sheet.findViewById(R.id.id_more_info_content);
        for (int i = 0; i < 100 && content.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, content.getVisibility());
        assertTrue(text(sheet, R.id.id_more_info_ram_total).contains(FileUtils.formatSize(2048L << 20)));
        assertTrue(text(sheet, R.id.id_more_info_level).contains("40"));
        assertEquals("Back camera: 48 × 10,000 pixels (nominal 50 × 10,000)",
                text(sheet, R.id.id_more_info_back_camera));
        assertTrue(sheet.getWindow().getDecorView().findViewWithTag(Build.BRAND + " " + Build.MODEL) != null);
    }

    private static String text(DetectMoreInfo sheet, int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }
}
