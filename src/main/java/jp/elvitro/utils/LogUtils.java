/*
 * Writes debug-level log lines through android.util.Log.
 */
package jp.elvitro.utils;

import android.util.Log;

public class LogUtils {
	/**
	 * ログ出力
	 */
	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
