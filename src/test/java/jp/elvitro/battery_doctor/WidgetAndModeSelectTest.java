/*
 * Follows a widget tap to the mode dialog and checks what each dialog answer does. Creating a
 * widget starts WidgetService, and running it with that intent puts a click action on the widget.
 * The click starts WidgetService again, and that run opens BatteryDoctorModeSelectActivity. The
 * dialog's three buttons and the back key each switch airplane mode and mobile data and store
 * AIRPLAIN_MODE and NETWORK_3G.
 */
package jp.elvitro.battery_doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import jp.elvitro.battery_doctor.BatteryDoctorAppWidgetProvider.WidgetService;
import jp.elvitro.utils.ChangeModeUtils;
import jp.elvitro.utils.PropertiesUtils;
import jp.elvitro.utils.ServiceStatusUtils;

public class WidgetAndModeSelectTest extends AppTestCase {

    private void runWidgetService(Intent intent) {
        // create() then startCommand(0, 1), so that onStartCommand receives the intent.
        Robolectric.buildService(WidgetService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void widgetTapOpensTheModeSelectDialog() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creating the widget runs the provider's update, which starts WidgetService.
        int widgetId = widgets.createWidget(BatteryDoctorAppWidgetProvider.class,
                R.layout.widgetmain);
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(WidgetService.class.getName(), update.getComponent().getClassName());
        // Cleared so the next started service can only be the one the tap sends.
        shadowOf(app).clearStartedServices();

        // A sticky restart with no intent gives the widget no click action.
        WidgetService restarted = Robolectric.buildService(WidgetService.class).create().get();
        restarted.onStartCommand(null, 0, 1);
        widgets.getViewFor(widgetId).findViewById(R.id.kinai).performClick();
        assertNull(shadowOf(app).getNextStartedService());

        runWidgetService(update);
        widgets.getViewFor(widgetId).findViewById(R.id.kinai).performClick();
        Intent tap = shadowOf(app).getNextStartedService();
        // The tap's intent goes back to WidgetService, which opens the dialog.
        runWidgetService(tap);
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(BatteryDoctorModeSelectActivity.class.getName(),
                dialog.getComponent().getClassName());
        // Starting an activity from a service, outside any task, needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((dialog.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    private BatteryDoctorModeSelectActivity choose(int button) {
        BatteryDoctorModeSelectActivity activity = Robolectric
                .buildActivity(BatteryDoctorModeSelectActivity.class).setup().get();
        // A button of 0 opens the dialog without pressing anything.
        if (button != 0) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            // Lets work posted by the click handler finish.
            idle();
        }
        return activity;
    }

    private void assertMode(boolean airplane, boolean mobileData, String airplainMode,
            String network3G) {
        assertEquals(airplane, ServiceStatusUtils.isAirplainMode(app));
        assertEquals(mobileData, isMobileDataEnabled());
        // Reads the in-memory values, unlike savedSetting, which reads the file.
        assertEquals(airplainMode, PropertiesUtils.get(app, PropertiesUtils.AIRPLAIN_MODE));
        assertEquals(network3G, PropertiesUtils.get(app, PropertiesUtils.NETWORK_3G));
    }

    @Test
    public void eachDialogButtonSwitchesAndStoresTheMode() {
        // Positive gives airplane on and data off, stores "1"/"0" and finishes the activity.
        // Neutral turns both off and stores "0"/"0". Negative gives airplane off and data on and
        // stores "0"/"1".
        assertTrue(choose(DialogInterface.BUTTON_POSITIVE).isFinishing());
        assertMode(true, false, "1", "0");
        choose(DialogInterface.BUTTON_NEUTRAL);
        assertMode(false, false, "0", "0");
        choose(DialogInterface.BUTTON_NEGATIVE);
        assertMode(false, true, "0", "1");
    }

    @Test
    public void backReappliesTheStoredMode() {
        PropertiesUtils.set(app, PropertiesUtils.AIRPLAIN_MODE, "1");
        // The stored mode is airplane but the device is out of it, so back must switch it on
        // again.
        ChangeModeUtils.changeAirplainModeOff(app);
        BatteryDoctorModeSelectActivity activity = choose(0);
        activity.onBackPressed();
        assertTrue(ServiceStatusUtils.isAirplainMode(app));
        assertFalse(isMobileDataEnabled());
        assertTrue(activity.isFinishing());
    }
}
