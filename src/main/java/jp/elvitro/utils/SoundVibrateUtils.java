/*
 * Vibrates once with the given pattern, only when VIBRATOR is "1"; entries alternate off and on
 * milliseconds, and -1 means no repeat.
 */
package jp.elvitro.utils;

import android.content.Context;
import android.os.Vibrator;

public class SoundVibrateUtils {

	public static void vibrate(Context context, long[] pattern) {
		// バイブレーター
		if ("1".equals(PropertiesUtils.get(context, PropertiesUtils.VIBRATOR))) {
			Vibrator v = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(pattern, -1);
		}
	}
}
