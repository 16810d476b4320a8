/*
 * Keeps the app's broadcast receivers alive in the background. onCreate registers one receiver for
 * screen off, screen on and unlock, and another for the minute tick. onDestroy unregisters both
 * and removes the app's notification. Binding returns an AIDL binder whose single call posts the
 * service notification.
 */
package jp.elvitro.battery_doctor;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import jp.elvitro.battery_doctor.receiver.DisplayOnOffReceiver;
import jp.elvitro.battery_doctor.receiver.OneMinutesReceiver;
import jp.elvitro.utils.LogUtils;
import jp.elvitro.utils.NotificationUtils;

/**
 * Screen on/off, unlock and the minute tick reach only receivers registered in code, so this
 * service holds them while it runs.
 */
public class BatteryDoctorService extends Service {

    private DisplayOnOffReceiver displayOnOffReceiver = null;
    private OneMinutesReceiver oneMinutesReceiver = null;

    private final IBatteryDoctorService.Stub binder = new IBatteryDoctorService.Stub() {
        public void showNotification() {
            NotificationUtils.putNotice(getApplicationContext(), "",
                    getString(R.string.app_name), getString(R.string.service));
        }
    };

    @Override
    public void onCreate() {
        LogUtils.log("BatteryDoctorService", "onCreate");
        super.onCreate();

        // The three display actions share one filter because one receiver handles them all.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        displayOnOffReceiver = new DisplayOnOffReceiver();
        registerReceiver(displayOnOffReceiver, filter);

        oneMinutesReceiver = new OneMinutesReceiver();
        // The system sends ACTION_TIME_TICK once a minute.
        registerReceiver(oneMinutesReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the process is killed, the system recreates the service and may call this with a null
        // intent, which is never read here.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        LogUtils.log("BatteryDoctorService", "onDestroy");
        // Receivers registered in onCreate must be unregistered here, or the system reports them
        // as leaked.
        unregisterReceiver(displayOnOffReceiver);
        unregisterReceiver(oneMinutesReceiver);
        NotificationUtils.removeNotification(getApplicationContext());
        super.onDestroy();
    }
}
