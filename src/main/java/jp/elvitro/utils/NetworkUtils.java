/*
 * Turns mobile data on or off through TelephonyManager.
 */
package jp.elvitro.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class NetworkUtils {
	/**
	 * モバイルデータ通信のON/OFF
	 */
	public static void setMobileDataEnabled(Context context, boolean enabled) {
		// モバイルデータは端末全体の設定
		TelephonyManager tm = (TelephonyManager) context.getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Needs MODIFY_PHONE_STATE or carrier privileges, or the platform throws
		// SecurityException.
		tm.setDataEnabled(enabled);
	}
}
