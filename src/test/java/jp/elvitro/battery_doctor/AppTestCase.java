/*
 * Gives each Robolectric test a clean settings state and small probes into the shadowed system
 * services. A test can then drive the app and check what the device and the settings file show.
 */
package jp.elvitro.battery_doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Properties;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.elvitro.utils.NotificationUtils;
import jp.elvitro.utils.PropertiesUtils;

/** Robolectric stands in for the phone; each test starts from a phone with no settings file. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected Application app;

    @Before
    public void forgetSettings() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // PropertiesUtils keeps the loaded settings in a static field, which outlives a test.
        Field prop = PropertiesUtils.class.getDeclaredField("prop");
        prop.setAccessible(true);
        // Subclasses also call this mid-test after saving, so that the next read has to come from
        // the file.
        prop.set(null, null);
    }

    /** Android lists a started service among the running ones; Robolectric only when told. */
    protected void setServiceRunning() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, BatteryDoctorService.class);
        // Replaces any list set before with one that holds only this service.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(
                Collections.singletonList(info));
    }

    protected void idle() {
        // Runs everything queued on the main looper, such as broadcasts and posted callbacks,
        // before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected boolean isMobileDataEnabled() {
        return app.getSystemService(TelephonyManager.class).isDataEnabled();
    }

    protected Notification notice() {
        // Null while no notification with that id is posted.
        return shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(NotificationUtils.NOTIFICATION_ID);
    }

    /** A value as saved in greenFlag.properties, not as held in memory. */
    protected String savedSetting(String key) throws Exception {
        Properties saved = new Properties();
        // Throws FileNotFoundException when nothing has been saved yet.
        try (InputStream in = app.openFileInput("greenFlag.properties")) {
            saved.load(in);
        }
        // Null when the key was never saved.
        return saved.getProperty(key);
    }
}
