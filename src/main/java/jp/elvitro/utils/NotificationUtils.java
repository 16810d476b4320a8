/*
 * Builds and posts the app's single status-bar notification. createNotification makes an ongoing
 * notice that can't be cleared and opens BatteryDoctorActivity when tapped. putNotice posts it,
 * putNoticeColor first adds a blinking light, and removeNotification cancels it. Every call uses
 * NOTIFICATION_ID, so each new notice replaces the current one instead of stacking.
 */
package jp.elvitro.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import jp.elvitro.battery_doctor.BatteryDoctorActivity;
import jp.elvitro.battery_doctor.R;

public class NotificationUtils {

	/**
	 * Shared by the post and cancel calls; removeNotification clears only a notice posted under
	 * this ID.
	 */
	public static final int NOTIFICATION_ID = 2011;

	/**
	 * 
	 * <br>
	 * 
	 * 通知エリア
	 * 
	 * @return
	 */
	public static Notification createNotification(Context context,
			String tickerText, String contentTitle, String contentText) {
		// Tapping the notice opens BatteryDoctorActivity.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				new Intent(context, BatteryDoctorActivity.class), 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.battery_doctor).setTicker(tickerText)
				.setWhen(System.currentTimeMillis())
				.setContentTitle(contentTitle).setContentText(contentText)
				.setContentIntent(contentIntent).build();
		// With the ongoing and no-clear flags the user can't swipe the notice away; only a new
		// post or removeNotification changes it.
		notification.flags |= Notification.FLAG_NO_CLEAR
				| Notification.FLAG_ONGOING_EVENT;
		notification.number = 0;
		return notification;
	}

	/**
	 * 
	 * <br>
	 * 
	 * 通知エリアに通知する
	 * 
	 * @param context
	 * @param tickerText
	 * @param contentTitle
	 * @param contentText
	 */
	public static void putNotice(Context context, String tickerText,
			String contentTitle, String contentText) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = createNotification(context, tickerText,
				contentTitle, contentText);
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * 
	 * <br>
	 * 
	 * 通知エリアに通知する
	 * 
	 * @param context
	 * @param tickerText
	 * @param contentTitle
	 * @param contentText
	 * @param color
	 *            lights color
	 * @param lightsOnMSec
	 *            length of time to turn on the lights
	 * @param lightsOffMSec
	 *            length of time to turn off the lights
	 */
	public static void putNoticeColor(Context context, String tickerText,
			String contentTitle, String contentText, int color,
			int lightsOnMSec, int lightsOffMSec) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = createNotification(context, tickerText,
				contentTitle, contentText);
		// ledARGB takes an ARGB color. For example, Color.GREEN with 1000 and 1000 blinks green
		// for one second on and one second off.
		notification.ledARGB = color;
		notification.ledOnMS = lightsOnMSec;
		notification.ledOffMS = lightsOffMSec;
		// Without FLAG_SHOW_LIGHTS the LED fields set above are not used.
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * 
	 * <br>
	 * 
	 * 通知エリアに通知を削除する
	 * 
	 * @param context
	 */
	public static void removeNotification(Context context) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Cancels whichever notice currently holds NOTIFICATION_ID.
		notificationManager.cancel(NOTIFICATION_ID);
	}
}
