/*
 * Checks, under Robolectric, that two Preferences objects opened on the same application with the
 * same name "account" share their data. A string, an int and a boolean written through one object
 * are read back through the other, and a key removed through the second no longer reads true
 * through the first.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PreferencesTest {

    @Before
    public void deviceHasAnId() {
        // Before each test, the secure ANDROID_ID setting is given a fixed value, so every test
        // starts with the same device id.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "robolectric-device");
    }

    @Test
    public void valuesWrittenByOneInstanceAreReadByAnother() {
        Preferences writer = new Preferences(RuntimeEnvironment.getApplication(), "account");
        writer.putString("token", "abc");
        writer.putInt("level", 3);
        writer.putBool("vip", true);

        Preferences reader = new Preferences(RuntimeEnvironment.getApplication(), "account");
        assertEquals("abc", reader.getString("token", null));
        assertEquals(3, reader.getInt("level", 0));
        assertTrue(reader.getBool("vip", false));

        reader.remove("vip");
        // With a default of false, this passes only if the key that reader removed no longer reads
        // as true through writer.
        assertFalse(writer.getBool("vip", false));
    }
}
