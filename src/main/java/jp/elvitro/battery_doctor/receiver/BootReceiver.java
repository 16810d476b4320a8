/*
 * Starts BatteryDoctorService from a broadcast, but only when the stored STARTING setting reads
 * "1".
 */
package jp.elvitro.battery_doctor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.elvitro.battery_doctor.BatteryDoctorService;
import jp.elvitro.utils.PropertiesUtils;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String startService = PropertiesUtils.get(context
				.getApplicationContext(), PropertiesUtils.STARTING);

		// Any other value, including the default "0" that PropertiesUtils fills in, leaves the
		// service stopped.
		if ("1".equals(startService)) {
			Intent i = new Intent(context, BatteryDoctorService.class);
			context.startService(i);

			peekService(context, i);
		}
	}
}
