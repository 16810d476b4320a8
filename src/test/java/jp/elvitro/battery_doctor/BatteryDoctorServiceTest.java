/*
 * Exercises the service's receivers through real broadcasts. A screen-off switches the mode once
 * until the next unlock, and an unlock opens the mode dialog. Boot restarts the service only when
 * STARTING is "1", and the minute tick saves the observed state. Destroying the service removes
 * its receivers and notice.
 */
package jp.elvitro.battery_doctor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Vibrator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import jp.elvitro.battery_doctor.receiver.DisplayOnOffReceiver;
import jp.elvitro.battery_doctor.receiver.OneMinutesReceiver;
import jp.elvitro.utils.ChangeModeUtils;
import jp.elvitro.utils.PropertiesUtils;
import jp.elvitro.utils.ServiceStatusUtils;

public class BatteryDoctorServiceTest extends AppTestCase {

    private ServiceController<BatteryDoctorService> startService() {
        // create() runs onCreate, which registers the receivers; onStartCommand is not called.
        return Robolectric.buildService(BatteryDoctorService.class).create();
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        // sendBroadcast only queues delivery, and idle() runs the receivers before the test looks.
        idle();
    }

    private long[] vibration() {
        return shadowOf(app.getSystemService(Vibrator.class)).getPattern();
    }

    @Test
    public void screenOffSwitchesTheStoredModeOnceAndUnlockAsksForAMode() {
        startService();
        PropertiesUtils.set(app, PropertiesUtils.AIRPLAIN_MODE, "1");
        ChangeModeUtils.changeAirplainModeOn(app);

        // With AIRPLAIN_MODE stored as "1" and airplane mode on, the first screen-off leaves
        // airplane mode and mobile data both off.
        send(Intent.ACTION_SCREEN_OFF);
        assertFalse(ServiceStatusUtils.isAirplainMode(app));
        assertFalse(isMobileDataEnabled());
        // The pattern alternates pause and vibration in milliseconds: wait 0, buzz 250, pause 250,
        // buzz 250, so two short pulses.
        assertArrayEquals(new long[] { 0, 250, 250, 250 }, vibration());

        // Until the next unlock, another screen-off leaves the mode alone.
        ChangeModeUtils.changeAirplainModeOn(app);
        send(Intent.ACTION_SCREEN_OFF);
        assertTrue(ServiceStatusUtils.isAirplainMode(app));

        // Unlock opens the mode dialog, posts a notice with a green light and vibrates once for
        // 500 ms.
        send(Intent.ACTION_USER_PRESENT);
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(BatteryDoctorModeSelectActivity.class.getName(),
                dialog.getComponent().getClassName());
        assertEquals(Color.GREEN, notice().ledARGB);
        assertArrayEquals(new long[] { 0, 500 }, vibration());
    }

    @Test
    public void bootStartsTheServiceOnlyWhenItWasOn() {
        // With no STARTING stored, the boot broadcast starts nothing.
        send(Intent.ACTION_BOOT_COMPLETED);
        assertNull(shadowOf(app).getNextStartedService());

        PropertiesUtils.set(app, PropertiesUtils.STARTING, "1");
        send(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(BatteryDoctorService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void minuteTickSavesTheObservedState() throws Exception {
        startService();
        setServiceRunning();
        ChangeModeUtils.changeAirplainModeOn(app);
        // No active network counts as not connected.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        send(Intent.ACTION_TIME_TICK);
        // The running service gives STARTING "1", airplane on gives AIRPLAIN_MODE "1", and no
        // network gives NETWORK_3G "0".
        assertEquals("1", savedSetting(PropertiesUtils.STARTING));
        assertEquals("1", savedSetting(PropertiesUtils.AIRPLAIN_MODE));
        assertEquals("0", savedSetting(PropertiesUtils.NETWORK_3G));
    }

    @Test
    public void stoppingTheServiceRemovesItsReceiversAndNotice() throws Exception {
        ServiceController<BatteryDoctorService> controller = startService();
        // asInterface on an in-process binder returns the stub itself, so this calls
        // showNotification directly.
        IBatteryDoctorService.Stub.asInterface(controller.get().onBind(null)).showNotification();
        assertNotNull(notice());

        controller.destroy();
        assertNull(notice());
        // Other receivers may stay registered; only the service's two must be gone.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
            assertFalse(receiver instanceof DisplayOnOffReceiver
                    || receiver instanceof OneMinutesReceiver);
        }
    }
}
