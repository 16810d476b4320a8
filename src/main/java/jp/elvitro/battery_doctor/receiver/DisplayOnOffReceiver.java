/*
 * Reacts to unlock, screen-off and screen-on broadcasts. On unlock it posts a green-light notice,
 * opens the mode-select screen and vibrates. On the first screen-off after an unlock it turns
 * mobile data off and vibrates, and it also leaves airplane mode if that setting is on. The
 * screenLocked flag links the two branches, so repeated screen-off events do nothing until the
 * next unlock. Both branches cancel and clear the shared connectionTimer.
 */
package jp.elvitro.battery_doctor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.widget.Toast;

import java.util.Timer;

import jp.elvitro.battery_doctor.BatteryDoctorModeSelectActivity;
import jp.elvitro.battery_doctor.R;
import jp.elvitro.utils.ChangeModeUtils;
import jp.elvitro.utils.LogUtils;
import jp.elvitro.utils.NotificationUtils;
import jp.elvitro.utils.PropertiesUtils;
import jp.elvitro.utils.SoundVibrateUtils;

public class DisplayOnOffReceiver extends BroadcastReceiver {

	/**
	 * Static and shared by all instances; this receiver only cancels and nulls it and never
	 * schedules it.
	 */
	public static Timer connectionTimer = null;
	public static Timer connection3GTimer = null;
	/**
	 * Overwritten with the context of each broadcast at the start of onReceive.
	 */
	public static Context context = null;

	/**
	 * Set by the first handled screen-off and cleared on unlock, so the screen-off branch runs
	 * once per lock.
	 */
	private boolean screenLocked = false;
	final Handler handler = new Handler();
	final Handler handler3G = new Handler();
	final Handler cHandler = new Handler();

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.log("DisplayOnOffReceiver", "onReceive start");
		DisplayOnOffReceiver.context = context;
		String action = intent.getAction();

		if (Intent.ACTION_USER_PRESENT.equals(action)) {

			// The green light blinks 1000 ms on and 1000 ms off. The notice shares
			// NOTIFICATION_ID, so it replaces any earlier notice.
			NotificationUtils.putNoticeColor(context, "ロックが解除されました",
					context.getString(R.string.app_name), "サービス中",
					Color.GREEN, 1000, 1000);

			Intent i = new Intent(context,
					BatteryDoctorModeSelectActivity.class);
			// A receiver's context is not an activity, so the activity has to start in a new task.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);

			LogUtils.log("DisplayOnOffReceiver", "ACTION_USER_PRESENT");

			screenLocked = false;

			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// With background data on, the pattern {0,500,250,500} gives no delay, then two 500 ms
			// buzzes with a 250 ms gap; with it off, there is one 500 ms buzz.
			if (cm.getBackgroundDataSetting()) {
				LogUtils.log("DisplayOnOffReceiver", "vibrate1");
				SoundVibrateUtils.vibrate(context, new long[] { 0, 500, 250,
						500 });
			} else {
				LogUtils.log("DisplayOnOffReceiver", "vibrate2");
				SoundVibrateUtils.vibrate(context, new long[] { 0, 500 });
			}

			if (connectionTimer != null) {
				connectionTimer.cancel();
			}
			connectionTimer = null;

		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			// Skips the whole branch when a screen-off was already handled since the last unlock.
			if (!screenLocked) {
				Toast.makeText(context, "ACTION_SCREEN_OFF", Toast.LENGTH_LONG).show();
				LogUtils.log("DisplayOnOffReceiver", "ACTION_SCREEN_OFF");
				// The airplane setting takes priority and turns both airplane mode and mobile data
				// off. Otherwise mobile data is turned off only when NETWORK_3G is "1".
				if ("1".equals(PropertiesUtils.get(context,
						PropertiesUtils.AIRPLAIN_MODE))) {
					ChangeModeUtils.changeAirplainModeOffAndNetwork3GOff(context);
				} else if ("1".equals(PropertiesUtils.get(context,
						PropertiesUtils.NETWORK_3G))) {
					ChangeModeUtils.network3GOff(context);
				}
				screenLocked = true;

				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// Four 250 ms pulses play when background data is on and two otherwise, so
				// screen-off feels different from unlock.
				if (cm.getBackgroundDataSetting()) {
					LogUtils.log("DisplayOnOffReceiver", "vibrate1");
					SoundVibrateUtils.vibrate(context, new long[] { 0, 250,
							250, 250, 250, 250, 250, 250 });
				} else {
					LogUtils.log("DisplayOnOffReceiver", "vibrate2");
					SoundVibrateUtils.vibrate(context, new long[] { 0, 250,
							250, 250 });
				}

				if (connectionTimer != null) {
					connectionTimer.cancel();
				}
				connectionTimer = null;
			}
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			Toast.makeText(context, "ACTION_SCREEN_ON", Toast.LENGTH_LONG).show();
			LogUtils.log("DisplayOnOffReceiver", "ACTION_SCREEN_ON");
		}
		LogUtils.log("DisplayOnOffReceiver", "onReceive end");
	}

	public boolean isScreenLocked() {
		return screenLocked;
	}
}
