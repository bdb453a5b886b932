package com.qihoo360.mobilesafe.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.mobilesafe.Stubs;
import com.qihoo360.mobilesafe.detect.view.LayoutRankHot;
import com.qihoo360.mobilesafe.detect.view.LayoutRankTop100;
import com.qihoo360.mobilesafe_mobilepad.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

/** The ranking screen as the detection screen opens it, over the rank stub's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class DetectRankTest {

    private Process stub;

    @After
    public void stopStub() {
        if (stub != null) {
            stub.destroy();
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void thePagesListTheServersTabletsAndARowOpensItsDetails() throws Exception {
        stub = Stubs.start("stubs/rank/RankStub.java");
        ActivityController<DetectMain> home = Robolectric.buildActivity(DetectMain.class).setup();
        DetectMain main = home.get();
        main.findViewById(R.id.id_detect_rank).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // The detection screen's bench manager is one for the app: let it go with the screen.
        home.destroy();
        assertEquals(DetectRank.class.getName(), started.getComponent().getClassName());
        DetectRank rank = Robolectric.buildActivity(DetectRank.class, started).setup().get();
        waitFor(() -> DetectRank.getHotLayout(rank) != null);

        LayoutRankHot hot = DetectRank.getHotLayout(rank);
        assertEquals(View.VISIBLE, hot.getVisibility());
        assertTrue(texts(hot).contains("Orbit OX2  9370 points"));
        assertTrue(texts(hot).contains("My tablet"));

        rank.findViewById(R.id.id_rank_menu_top100).performClick();
        LayoutRankTop100 top = DetectRank.getTop100Layout(rank);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.GONE, hot.getVisibility());
        ListView list = (ListView) ((ViewGroup) top.findViewById(R.id.id_rank_worksp)).getChildAt(0);
        // My tablet first, then the stub's twelve tablets by total.
        assertEquals(13, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        View details = ((ViewGroup) top.findViewById(R.id.id_rank_worksp)).getChildAt(1);
        waitFor(() -> texts(details).contains("CPU cores: 4"));
        assertTrue(texts(details).contains("Orbit OX2"));
    }

    @Test
    public void withTheServerDownTheFailPageShowsAndRetryLoadsOnceItIsUp() throws Exception {
        DetectRank rank = Robolectric.buildActivity(DetectRank.class).setup().get();
        waitFor(() -> DetectRank.getLoadFailLayout(rank) != null);
        assertEquals(View.VISIBLE, DetectRank.getLoadFailLayout(rank).getVisibility());

        stub = Stubs.start("stubs/rank/RankStub.java");
        rank.findViewById(R.id.id_rank_retry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, rank.findViewById(R.id.id_rank_loading).getVisibility());
        waitFor(() -> DetectRank.getHotLayout(rank) != null);
        assertNotNull(DetectRank.getHotLayout(rank));
        assertEquals(View.VISIBLE, DetectRank.getHotLayout(rank).getVisibility());
    }
}
