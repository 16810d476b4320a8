/*
 * Syncs the stored settings with the device's real state each time a broadcast arrives. It checks
 * whether BatteryDoctorService is running, whether airplane mode is on and whether mobile is the
 * connected active network. It turns each result into "1" or "0", overwrites any stored value that
 * differs, and then saves the settings file. The Wi-Fi check is only logged and is never stored.
 */
package jp.elvitro.battery_doctor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.elvitro.battery_doctor.BatteryDoctorService;
import jp.elvitro.utils.LogUtils;
import jp.elvitro.utils.PropertiesUtils;
import jp.elvitro.utils.ServiceStatusUtils;

public class OneMinutesReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		check(context);
	}

	private void check(Context context) {
		checkStatus(context);
	}

	private void checkStatus(Context context) {
		boolean serviceStatus = ServiceStatusUtils.isServiceRunning(context,
				BatteryDoctorService.class.getCanonicalName());
		boolean airplainStatus = ServiceStatusUtils.isAirplainMode(context);
		// True only when the active network is mobile; with Wi-Fi active this reads false, so
		// NETWORK_3G is stored as "0".
		boolean connected3GStatus = ServiceStatusUtils.is3GConnected(context);
		boolean connectedWIFIStatus = ServiceStatusUtils
				.isWifiConnected(context);

		LogUtils.log("GreenFlagActivity", "serviceStatus : " + serviceStatus);
		LogUtils.log("GreenFlagActivity", "airplainStatus : " + airplainStatus);
		LogUtils.log("GreenFlagActivity", "connected3GStatus : "
				+ connected3GStatus);
		LogUtils.log("GreenFlagActivity", "connectedWIFIStatus : "
				+ connectedWIFIStatus);

		String serviceStatusProp = PropertiesUtils.get(context,
				PropertiesUtils.STARTING);
		String airplainStatusProp = PropertiesUtils.get(context,
				PropertiesUtils.AIRPLAIN_MODE);
		String connected3GStatusProp = PropertiesUtils.get(context,
				PropertiesUtils.NETWORK_3G);

		String serviceStatusStr = "0";
		if (serviceStatus) {
			serviceStatusStr = "1";
		}
		String airplainStatusStr = "0";
		if (airplainStatus) {
			airplainStatusStr = "1";
		}
		String connected3GStatusStr = "0";
		if (connected3GStatus) {
			connected3GStatusStr = "1";
		}

		// The stored side is not null here, because loading fills defaults for these three keys
		// before get returns.
		if (!serviceStatusProp.equals(serviceStatusStr)) {
			PropertiesUtils.set(context,
					PropertiesUtils.STARTING, serviceStatusStr);
		}
		if (!airplainStatusProp.equals(airplainStatusStr)) {
			PropertiesUtils.set(context,
					PropertiesUtils.AIRPLAIN_MODE, airplainStatusStr);
		}
		if (!connected3GStatusProp.equals(connected3GStatusStr)) {
			PropertiesUtils.set(context,
					PropertiesUtils.NETWORK_3G, connected3GStatusStr);
		}
		// Saves on every call, even when nothing changed, and rewrites the whole file.
		PropertiesUtils.saveProperties(context);
	}
}
