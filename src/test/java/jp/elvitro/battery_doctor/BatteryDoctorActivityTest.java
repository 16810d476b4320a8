/*
 * Drives BatteryDoctorActivity through its three toggles and its menu. The first toggle starts and
 * binds, or stops and unbinds, the service and stores STARTING. The second and third switch
 * airplane mode and mobile data and store AIRPLAIN_MODE and NETWORK_3G, but only while the service
 * is listed as running. Each check reads the settings file, not memory, so a passing test proves
 * the value was saved.
 */
package jp.elvitro.battery_doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.view.Menu;
import android.widget.ToggleButton;

import java.util.Collections;

import com.google.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import jp.elvitro.battery_doctor.receiver.DisplayOnOffReceiver;
import jp.elvitro.utils.PropertiesUtils;
import jp.elvitro.utils.ServiceStatusUtils;

public class BatteryDoctorActivityTest extends AppTestCase {

    /**
     * Kept so a test can later walk the activity through pause, stop and destroy.
     */
    private ActivityController<BatteryDoctorActivity> controller;
    private BatteryDoctorActivity activity;

    private BatteryDoctorActivity launch() {
        // setup() takes the activity through create, start and resume, so the toggles are already
        // filled from the settings.
        controller = Robolectric.buildActivity(BatteryDoctorActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    private ToggleButton toggle(int id) {
        return (ToggleButton) activity.findViewById(id);
    }

    @Test
    public void firstRunShowsDefaultsAndStartsNothing() {
        launch();
        // With no settings file, the service toggle and the airplane toggle start off and the
        // network toggle starts on.
        assertFalse(toggle(R.id.toggleButton1).isChecked());
        assertFalse(toggle(R.id.toggleButton2).isChecked());
        assertTrue(toggle(R.id.toggleButton3).isChecked());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void storedSettingsSetTheTogglesAndRestartTheService() throws Exception {
        PropertiesUtils.set(app, PropertiesUtils.STARTING, "1");
        PropertiesUtils.set(app, PropertiesUtils.AIRPLAIN_MODE, "1");
        PropertiesUtils.set(app, PropertiesUtils.NETWORK_3G, "0");
        PropertiesUtils.saveProperties(app);
        // Dropping the cache makes launch read the values back from greenFlag.properties.
        forgetSettings();

        launch();
        assertTrue(toggle(R.id.toggleButton1).isChecked());
        assertTrue(toggle(R.id.toggleButton2).isChecked());
        assertFalse(toggle(R.id.toggleButton3).isChecked());
        // A stored STARTING of "1" makes the activity start the service as it opens.
        assertEquals(BatteryDoctorService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void serviceToggleStartsBindsAndStopsTheService() throws Exception {
        BatteryDoctorService service = Robolectric.buildService(BatteryDoctorService.class)
                .create().get();
        // Any bindService for this component now receives the binder of the real service built
        // above.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BatteryDoctorService.class), service.onBind(null));
        launch();

        toggle(R.id.toggleButton1).performClick();
        // The connection is delivered on the main looper, so the notice appears only after idle().
        assertNull(notice());
        idle();
        assertEquals("1", savedSetting(PropertiesUtils.STARTING));
        assertEquals(BatteryDoctorService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(app.getString(R.string.service),
                notice().extras.getString(Notification.EXTRA_TEXT));

        // Listing the service as running turns the next click into a stop.
        setServiceRunning();
        toggle(R.id.toggleButton1).performClick();
        assertEquals("0", savedSetting(PropertiesUtils.STARTING));
        // Once the service is off, the two mode toggles are disabled.
        assertFalse(toggle(R.id.toggleButton2).isEnabled());
        assertFalse(toggle(R.id.toggleButton3).isEnabled());
        assertTrue(shadowOf(app).getUnboundServiceConnections()
                .contains(activity.serviceConnection));
        assertEquals(BatteryDoctorService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // Leaving the screen afterwards must not unbind the same connection a second time.
        controller.pause().stop().destroy();
        // A count of one shows that destroy did not unbind the connection again.
        assertEquals(1, Collections.frequency(shadowOf(app).getUnboundServiceConnections(),
                activity.serviceConnection));
    }

    @Test
    public void airplaneToggleSwitchesAirplaneModeAndMobileData() throws Exception {
        setServiceRunning();
        launch();

        // Airplane on means mobile data off, and the network toggle stays disabled until airplane
        // mode goes off again.
        toggle(R.id.toggleButton2).performClick();
        assertTrue(ServiceStatusUtils.isAirplainMode(app));
        assertFalse(isMobileDataEnabled());
        assertEquals("1", savedSetting(PropertiesUtils.AIRPLAIN_MODE));
        assertFalse(toggle(R.id.toggleButton3).isEnabled());

        toggle(R.id.toggleButton2).performClick();
        assertFalse(ServiceStatusUtils.isAirplainMode(app));
        assertTrue(isMobileDataEnabled());
        assertEquals("0", savedSetting(PropertiesUtils.AIRPLAIN_MODE));
        assertTrue(toggle(R.id.toggleButton3).isEnabled());
    }

    @Test
    public void networkToggleSwitchesMobileData() throws Exception {
        setServiceRunning();
        launch();

        // The network toggle starts on, so the first click turns mobile data off and stores "0".
        toggle(R.id.toggleButton3).performClick();
        assertFalse(isMobileDataEnabled());
        assertEquals("0", savedSetting(PropertiesUtils.NETWORK_3G));

        toggle(R.id.toggleButton3).performClick();
        assertTrue(isMobileDataEnabled());
        assertEquals("1", savedSetting(PropertiesUtils.NETWORK_3G));
    }

    @Test
    public void modeTogglesChangeNothingWhileTheServiceIsStopped() throws Exception {
        // The service is not marked running here, so the clicks change neither the device nor the
        // stored defaults.
        launch();
        toggle(R.id.toggleButton2).performClick();
        toggle(R.id.toggleButton3).performClick();
        assertFalse(ServiceStatusUtils.isAirplainMode(app));
        assertNull(notice());
        assertEquals("0", savedSetting(PropertiesUtils.AIRPLAIN_MODE));
        assertEquals("1", savedSetting(PropertiesUtils.NETWORK_3G));
    }

    @Test
    public void settingsMenuKeepsTheVibrationChoice() throws Exception {
        launch();
        shadowOf(activity).clickMenuItem(Menu.FIRST + 1000);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuPreferenceActivity.class.getName(),
                started.getComponent().getClassName());

        MenuPreferenceActivity settings = Robolectric
                .buildActivity(MenuPreferenceActivity.class, started).setup().get();
        CheckBoxPreference vibrator = (CheckBoxPreference) settings
                .findPreference(PropertiesUtils.VIBRATOR);
        // With no settings file, the vibrator starts checked.
        assertTrue(vibrator.isChecked());
        // Clicking position 0 of the preference screen toggles its first preference, the vibrator
        // checkbox, and runs onPreferenceChange as a tap would.
        settings.getPreferenceScreen().onItemClick(null, null, 0, 0);
        assertFalse(vibrator.isChecked());
        assertEquals("0", savedSetting(PropertiesUtils.VIBRATOR));

        // The receiver is called directly. With vibration off, a screen-off still posts a notice
        // but sets no vibration pattern.
        new DisplayOnOffReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        assertNotNull(notice());
        assertNull(shadowOf(app.getSystemService(Vibrator.class)).getPattern());
    }
}
