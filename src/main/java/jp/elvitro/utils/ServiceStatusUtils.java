/*
 * Reads live device state for the settings sync: whether a service with a given class name is
 * running, whether airplane mode is on, and whether the active network is mobile or Wi-Fi and
 * connected. Each method queries a system service or setting on every call and keeps no state.
 */
package jp.elvitro.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.util.List;

public class ServiceStatusUtils {
	/**
	 * 
	 * <br>
	 * 
	 * サービスが有効状態かどうか判定する
	 * 
	 * @param className
	 * @return
	 */
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager manager = (ActivityManager) context
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = manager
				.getRunningServices(Integer.MAX_VALUE);
		boolean running = false;
		for (ActivityManager.RunningServiceInfo info : services) {
			// Compares the full class name, and the first match ends the scan.
			if (className.equals(info.service.getClassName())) {
				running = true;
				break;
			}
		}
		return running;
	}

	/**
	 * 
	 * <br>
	 * 
	 * 機内モードか判定する
	 * 
	 * @param context
	 * @return true：機内モード
	 */
	public static boolean isAirplainMode(Context context) {
		boolean airplan = false;
		try {
			// If the setting is missing, the exception is swallowed and false is returned.
			int airplane_mode_on = Settings.System.getInt(context
					.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON);
			// Any value other than 1 counts as off.
			airplan = airplane_mode_on == 1 ? true : false;
		} catch (Settings.SettingNotFoundException e) {
		}
		return airplan;
	}

	/**
	 * 
	 * <br>
	 * 
	 * 3Gの接続がオンになっているかを判定する
	 * 
	 * @param context
	 * @return true：接続中
	 */
	public static boolean is3GConnected(Context context) {
		boolean connected = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only the active network is checked, so mobile data that is up but not active reads
		// false.
		if (info != null) {
			connected = info.getType() == ConnectivityManager.TYPE_MOBILE
					&& info.isConnected();
		}
		return connected;
	}

	/**
	 * 
	 * <br>
	 * 
	 * Wifiの接続がオンになっているかを判定する
	 * 
	 * @param context
	 * @return true：接続中
	 */
	public static boolean isWifiConnected(Context context) {
		boolean connected = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			// Same check as is3GConnected but for TYPE_WIFI; a null active network gives false.
			connected = info.getType() == ConnectivityManager.TYPE_WIFI
					&& info.isConnected();
		}
		return connected;
	}
}
