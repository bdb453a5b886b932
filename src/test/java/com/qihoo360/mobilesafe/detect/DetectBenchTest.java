package com.qihoo360.mobilesafe.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.mobilesafe.Stubs;
import com.qihoo360.mobilesafe.bench.ui.OpenGLActivity;
import com.qihoo360.mobilesafe.bench.utility.HardwareJNILib;
import com.qihoo360.mobilesafe_mobilepad.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import unnamed.BenchDatabase;
import unnamed.BenchTask;
import unnamed.CryptoUtil;
import unnamed.DeviceDetector;
import unnamed.ModelSummary;
import unnamed.ScoreManager;

/** The benchmark started from the detection screen, run through BenchTask and its stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class DetectBenchTest {

    private Process stub;

    @After
    public void stopStub() {
        if (stub != null) {
            stub.destroy();
        }
    }

    @Test
    public void theBenchmarkRunsEveryStepAndShowsTheScoreItSavedAndItsRank() throws Exception {
        stub = Stubs.start("stubs/rank/RankStub.java");
        ActivityController<DetectMain> controller = Robolectric.buildActivity(DetectMain.class).setup();
        DetectMain main = controller.get();
        TextView score = (TextView) main.findViewById(R.id.id_detect_score);
        int glSteps = run(main);
        long saved = new ScoreManager(main.getApplicationContext()).sumScores(-1L);
        assertTrue(glSteps == 2 && saved > 0);
        // The database step keeps the rows it inserted, so its query and update run over them.
        assertEquals(10000, DatabaseUtils.queryNumEntries(new BenchDatabase(main).getReadableDatabase(), "bench"));
        assertTrue(score.getText().toString().contains(String.valueOf(saved)));
        assertEquals(DeviceDetector.getVehicleIcon(DeviceDetector.getScoreIndex(saved)),
                shadowOf(((ImageView) main.findViewById(R.id.id_detect_level)).getDrawable()).getCreatedFromResId());
        // The rank server answers the "better than" share of the saved total, and stores the
        // uploaded points under the machine id.
        for (int i = 0; i < 200 && !score.getText().toString().contains("faster than"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(score.getText().toString(), score.getText().toString().matches(".*faster than \\d+% of tablets.*"));
        String mid = CryptoUtil.md5Hex(HardwareJNILib.e(main).getBytes());
        HttpURLConnection stored = (HttpURLConnection) new URL(
                "http://scores.example/rank/index.php?action=getmidModelpoint").openConnection();
        stored.setDoOutput(true);
        stored.getOutputStream().write(CryptoUtil.desEncrypt("{\"mid\":\"" + mid + "\",\"flag\":0}"));
        JSONObject points = new JSONObject(new String(stored.getInputStream().readAllBytes())).getJSONObject("data");
        assertEquals(saved, points.getLong("total_point"));
        // The run is over: the button reads Start again and starts a second run.
        Button start = (Button) main.findViewById(R.id.id_detect_start);
        assertEquals(main.getString(R.string.detect_start), start.getText().toString());
        assertEquals(2, run(main));
        controller.destroy();
    }

    @Test
    public void aRunAfterAStoppedRunScoresEveryItem() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        ActivityController<DetectMain> controller = Robolectric.buildActivity(DetectMain.class).setup();
        DetectMain main = controller.get();
        Button start = (Button) main.findViewById(R.id.id_detect_start);
        start.performClick();
        // Half way through the CPU test, the stop dialog stops the run.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        start.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pad_dialog_one).performClick();
        for (int i = 0; i < 200 && !start.getText().toString().equals(main.getString(R.string.detect_start)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        run(main);
        SharedPreferences scores = main.getSharedPreferences("qihoo_bench", Context.MODE_PRIVATE);
        List items = DetectMain.getDetectManager(main).getItems();
        for (int i = 0; i < items.size(); i++) {
            // Items the tablet can't run (ROM here: no /data on the host) are marked, not scored.
            assertTrue(BenchTask.itemNames[i], ((ModelSummary) items.get(i)).score == 4
                    || scores.getLong(BenchTask.itemNames[i], 0) > 0);
        }
        controller.destroy();
    }

    /** Starts a run and drives it, GL steps included, until it shows a score; gives the GL steps. */
    private static int run(DetectMain main) throws Exception {
        main.findViewById(R.id.id_detect_start).performClick();
        TextView score = (TextView) main.findViewById(R.id.id_detect_score);
        int glSteps = 0;
        for (int i = 0; i < 1200 && score.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            ShadowActivity.IntentForResult gl = shadowOf(main).getNextStartedActivityForResult();
            if (gl != null) {
                // The GL step: run the stand-in activity and hand its result back.
                Activity step = Robolectric.buildActivity(OpenGLActivity.class, gl.intent).setup().get();
                while (!step.isFinishing()) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                shadowOf(main).receiveResult(gl.intent, shadowOf(step).getResultCode(),
                        shadowOf(step).getResultIntent());
                glSteps++;
            }
        }
        return glSteps;
    }
}
