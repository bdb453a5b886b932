package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Server addresses come from assets/config.ini: global keys and [section] keys.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigReaderTest {

    @Test
    public void globalAndSectionKeysAreReadApartAndCanBeChanged() {
        ConfigReader config = new ConfigReader(RuntimeEnvironment.getApplication());
        assertEquals("http://update.example/", config.getValue("UrlUpdate"));
        assertEquals("update.ini", config.getValueOrDefault("updateV3", "ini"));
        assertNull(config.getValue("ini"));
        assertNull(config.getValueOrDefault("update", "UrlUpdate"));

        config.setSectionValue("updateV3", "ini", "other.ini");
        config.setValue("UrlUpdate", "http://localhost/");
        assertEquals("other.ini", config.getValueOrDefault("updateV3", "ini"));
        assertEquals("http://localhost/", config.getValue("UrlUpdate"));
    }
}
