package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The checkup's malware repair on a device without root. */
@RunWith(RobolectricTestRunner.class)
public class ExamRepairTaskTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List results = new ArrayList();
    private final TaskListener2 listener = new TaskListener2() {
        @Override public void onStart(Object item) { results.add(item); }
        @Override public void onProgress(Object item) { }
        @Override public void onComplete(Object item) { }
    };

    @Test
    public void withoutRootTheUserIsAskedToUninstallEachMalwareAndItStaysCounted() {
        ScanResult malware = new ScanResult();
        malware.packageName = "com.example.malware";
        new ScanCollectTask(listener, 8, 41, context, true, Collections.singletonList(malware),
                new MalwareRootRemover(context)).execute();

        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, asked.getAction());
        assertEquals("package:com.example.malware", asked.getDataString());
        CheckMalwareResult result = (CheckMalwareResult) results.get(0);
        assertFalse(result.isEnabled());
        int[] count = new int[4];
        result.countByType(count);
        assertEquals(1, count[0]);
        assertEquals(0, count[2]);
    }
}
