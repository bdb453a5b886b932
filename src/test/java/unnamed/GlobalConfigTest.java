package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GlobalConfigTest {

    @Test
    public void channelIdFromAssetSwitchesPowerAndRoot() {
        Context context = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(GlobalConfig.class, "instance", null);
        GlobalConfig config = GlobalConfig.getInstance(context);
        // the shipped cid.dat names a plain channel; no gc.rc is shipped, so the defaults hold
        assertEquals(100000, config.getCid());
        assertTrue(config.isPowerEnabled());
        assertTrue(config.isRootEnabled());
        assertFalse(config.isDownloadStatEnabled());

        ReflectionHelpers.setField(config, "cid", BuildCodes.getVersionCode());
        config.reload(context);
        assertFalse(config.isRootEnabled());
        assertTrue(config.isPowerEnabled());

        ReflectionHelpers.setField(config, "cid", BuildCodes.getChannelCode());
        config.reload(context);
        assertFalse(config.isPowerEnabled());
        assertEquals(BuildCodes.getChannelCode(), config.getCid());
    }
}
