/*
 * Toggles airplane mode and mobile data and posts a status notice after each change. The airplane
 * methods write the system AIRPLANE_MODE_ON setting and broadcast ACTION_AIRPLANE_MODE_CHANGED
 * with a "state" extra. They then call network3GOn or network3GOff, which switch data through
 * NetworkUtils and post their own notice. The airplane method's final notice replaces that one,
 * because every notice uses the same ID.
 */
package jp.elvitro.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import jp.elvitro.battery_doctor.R;

public class ChangeModeUtils {

	/**
	 * 
	 * <br>
	 * 
	 * 機内モードをONにする
	 * 
	 */
	public static void changeAirplainModeOn(Context context) {
		LogUtils.log("ChangeModeUtils", "changeAirplainModeOn");
		// Writing the setting does not tell other components about the change; the broadcast that
		// follows announces the new state.
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 1);
		Intent i = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		i.putExtra("state", true);
		context.sendBroadcast(i);
		// Its network-disconnected notice is replaced by the airplane-started notice below, since
		// both share one notification ID.
		network3GOff(context);
		NotificationUtils.putNotice(context, context
				.getString(R.string.airplain_mode_start), context
				.getString(R.string.app_name), context
				.getString(R.string.service));
	}

	/**
	 * 
	 * <br>
	 * 
	 * 機内モードをOFFにする
	 * 
	 */
	public static void changeAirplainModeOff(Context context) {
		LogUtils.log("ChangeModeUtils", "changeAirplainModeOff");
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0);
		Intent i = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		i.putExtra("state", false);
		context.sendBroadcast(i);
		// Mobile data is switched back on after airplane mode is cleared.
		network3GOn(context);
		NotificationUtils.putNotice(context, context
				.getString(R.string.airplain_mode_stop), context
				.getString(R.string.app_name), context
				.getString(R.string.service));
	}

	/**
	 * 
	 * <br>
	 * 
	 * ３Ｇをオンにする
	 * 
	 */
	public static void network3GOn(Context context) {
		LogUtils.log("ChangeModeUtils", "network3GOn");
		NetworkUtils.setMobileDataEnabled(context, true);
		NotificationUtils.putNotice(context, context
				.getString(R.string.network_connected), context
				.getString(R.string.app_name), context
				.getString(R.string.service));
	}

	/**
	 * 
	 * <br>
	 * 
	 * ３Ｇをオフにする
	 * 
	 */
	public static void network3GOff(Context context) {
		LogUtils.log("ChangeModeUtils", "network3GOff");

		NetworkUtils.setMobileDataEnabled(context, false);
		NotificationUtils.putNotice(context, context
				.getString(R.string.network_disconnected), context
				.getString(R.string.app_name), context
				.getString(R.string.service));
	}

	/**
	 * 接続されているか
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Null active network info means there is no network, which is reported as false.
		return info != null ? cm.getActiveNetworkInfo().isConnected() : false;
	}

	/**
	 * 
	 * <br>
	 * 
	 * 機内モードOFFと３Ｇをオフにする
	 * 
	 */
	public static void changeAirplainModeOffAndNetwork3GOff(Context context) {
		LogUtils.log("ChangeModeUtils", "changeAirplainModeOff");
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0);
		Intent i = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		i.putExtra("state", false);
		context.sendBroadcast(i);
		// Unlike changeAirplainModeOff, this keeps mobile data off after leaving airplane mode,
		// then posts the airplane-stopped notice.
		network3GOff(context);
		NotificationUtils.putNotice(context, context
				.getString(R.string.airplain_mode_stop), context
				.getString(R.string.app_name), context
				.getString(R.string.service));
	}
}
