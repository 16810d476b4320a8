/*
 * Main screen with three toggles: the battery service, airplane mode and 3G. checkStatus reads the
 * live service, airplane, 3G and Wi-Fi state into fields. setToggleButton restores each toggle
 * from stored properties, where "1" means on. Each toggle change re-reads state, applies the
 * change through ChangeModeUtils, stores "1" or "0" under the matching key and saves the
 * properties. Turning the first toggle on starts and binds BatteryDoctorService, whose connection
 * callback asks it to show a notification; turning it off unbinds and stops it. The activity also
 * loads a banner ad and finishes itself whenever it is paused.
 */
package jp.elvitro.battery_doctor;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import jp.elvitro.utils.ChangeModeUtils;
import jp.elvitro.utils.LogUtils;
import jp.elvitro.utils.PropertiesUtils;
import jp.elvitro.utils.ServiceStatusUtils;

public class BatteryDoctorActivity extends Activity implements
        CompoundButton.OnCheckedChangeListener, AdListener {

    /**
     * Item id added in onCreateOptionsMenu and matched in onOptionsItemSelected; the offset from
     * Menu.FIRST keeps it apart from low ids.
     */
    private static final int MENU_ID1 = Menu.FIRST + 1000;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected, so it is null whenever no
     * connection is live and must be null-checked before use.
     */
    protected IBatteryDoctorService batteryDoctorServiceIf = null;
    /** サービスの状態 */
    private boolean serviceStatus = false;
    /** 機内モードの状態 */
    private boolean airplainStatus = false;
    /** 3Gの状態 */
    private boolean connected3GStatus = false;
    /** wifiの状態 */
    private boolean connectedWIFIStatus = false;
    /** サービス接続フラグ */
    private boolean bindServiceFlag = false;
    /** サービス接続状態 */
    protected boolean mBound = false;

    /**
     * mBound becomes true only once the connection is established, and false again when it is
     * unbound.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        // コネクション確立時
        public void onServiceConnected(ComponentName className, IBinder service) {

            // Wraps the raw binder in the service's AIDL interface so its methods can be called as
            // ordinary calls.
            batteryDoctorServiceIf = IBatteryDoctorService.Stub
                    .asInterface(service);

            // A RemoteException here is swallowed, so the connection is still logged and marked
            // bound even if the notification call failed.
            try {
                if (null != batteryDoctorServiceIf) {
                    batteryDoctorServiceIf.showNotification();
                }
            } catch (RemoteException e) {
            }

            LogUtils.log("GreenFlagActivity", "onServiceConnected");

            // Set last, so mBound turns true only after the notification request has been
            // attempted.
            mBound = true;
        }

        // コネクション切断時
        public void onServiceDisconnected(ComponentName className) {

            // Only the proxy and mBound are reset; bindServiceFlag keeps its value, so a later
            // endBindService still unbinds the registration.
            batteryDoctorServiceIf = null;

            LogUtils.log("GreenFlagActivity", "onServiceDisconnected");
            mBound = false;
        }
    };

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.log("GreenFlagActivity", "onCreate start");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        // The activity registers itself as listener so that onFailedToReceiveAd can retry the
        // load.
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest();
        adView.setAdListener(this);
        adView.loadAd(adRequest);

        // setToggleButton calls checkStatus again, and onResume calls setToggleButton too, so on
        // first launch the toggles are restored twice.
        checkStatus();
        setToggleButton();

        LogUtils.log("GreenFlagActivity", "onCreate end");

    }

    /**
     * 各状態を把握
     */
    private void checkStatus() {
        // The service counts as running when one matches this class's canonical name.
        serviceStatus = ServiceStatusUtils.isServiceRunning(
                getApplicationContext(), BatteryDoctorService.class
                        .getCanonicalName());
        airplainStatus = ServiceStatusUtils
                .isAirplainMode(getApplicationContext());
        connected3GStatus = ServiceStatusUtils
                .is3GConnected(getApplicationContext());
        connectedWIFIStatus = ServiceStatusUtils
                .isWifiConnected(getApplicationContext());

        LogUtils.log("GreenFlagActivity", "serviceStatus : " + serviceStatus);
        LogUtils.log("GreenFlagActivity", "airplainStatus : " + airplainStatus);
        LogUtils.log("GreenFlagActivity", "connected3GStatus : "
                + connected3GStatus);
        LogUtils.log("GreenFlagActivity", "connectedWIFIStatus : "
                + connectedWIFIStatus);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // The second setIcon replaces the first, so the item shows ic_menu_manage.
        menu.add(Menu.NONE, MENU_ID1, Menu.NONE, getString(R.string.menu_setting))
                .setIcon(android.R.drawable.ic_menu_crop).setIcon(
                        android.R.drawable.ic_menu_manage);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
        case MENU_ID1:
            // An explicit package and class name opens the preference screen with no intent filter
            // needed.
            Intent intent = new Intent();
            intent.setClassName("jp.elvitro.battery_doctor",
                    "jp.elvitro.battery_doctor.MenuPreferenceActivity");
            startActivity(intent);
            break;
        default:
            // Ids other than MENU_ID1 get the default handling and its result.
            result = super.onOptionsItemSelected(item);
            break;
        }

        return result;
    }

    /**
     * ステータスに応じてトグルボタンの状態を設定します
     */
    private void setToggleButton() {
        // Refreshes serviceStatus so the check below does not start a service that is already
        // running.
        checkStatus();

        ToggleButton toggleButton1 = (ToggleButton) findViewById(R.id.toggleButton1);
        // 以前の設定が有効な場合、サービスを開始
        if ("1".equals(PropertiesUtils.get(getApplicationContext(),
                PropertiesUtils.STARTING))) {
            // On the first call the listener is not yet attached, so this does not reach
            // onCheckedChanged. On later calls from onResume the listener is set, and a change of
            // state runs the toggle's action.
            toggleButton1.setChecked(true);
            // If the service is already running, it is neither started nor bound here.
            if (!serviceStatus) {
                startBindService();
            }
        } else {
            toggleButton1.setChecked(false);
        }
        toggleButton1.setOnCheckedChangeListener(this);

        ToggleButton toggleButton2 = (ToggleButton) findViewById(R.id.toggleButton2);
        if ("1".equals(PropertiesUtils.get(getApplicationContext(),
                PropertiesUtils.AIRPLAIN_MODE))) {
            toggleButton2.setChecked(true);
        } else {
            toggleButton2.setChecked(false);
        }
        toggleButton2.setOnCheckedChangeListener(this);

        ToggleButton toggleButton3 = (ToggleButton) findViewById(R.id.toggleButton3);
        if ("1".equals(PropertiesUtils.get(getApplicationContext(),
                PropertiesUtils.NETWORK_3G))) {
            toggleButton3.setChecked(true);
        } else {
            toggleButton3.setChecked(false);
        }
        toggleButton3.setOnCheckedChangeListener(this);

        // Writes the property store back out after reading it.
        PropertiesUtils.saveProperties(this);
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // checkStatus runs first so serviceStatus and airplainStatus reflect the device before any
        // action runs.
        if (null != getApplicationContext()) {
            // 各状態を把握
            checkStatus();

            if (buttonView.getId() == R.id.toggleButton1) {
                actionToggleButton1(isChecked);
            } else if (buttonView.getId() == R.id.toggleButton2) {
                // While the service is stopped, the airplane and 3G toggles change only on screen;
                // no mode is applied and nothing is stored.
                if (serviceStatus) {
                    actionToggleButton2(isChecked);
                }
            } else if (buttonView.getId() == R.id.toggleButton3) {
                if (serviceStatus) {
                    actionToggleButton3(isChecked);
                }
            }

            // Persists whatever the action methods put into the property store.
            PropertiesUtils.saveProperties(this);
        }

        // 各状態を把握
        checkStatus();
    }

    /**
     * Turning on stores STARTING, starts and binds the service, then applies the airplane toggle's
     * current state. Turning off forces airplane mode off, disables both other toggles, unbinds
     * and stops the service. airplainStatus comes from the checkStatus call made just before.
     */
    private void actionToggleButton1(boolean isChecked) {
        ToggleButton toggleButton2 = (ToggleButton) findViewById(R.id.toggleButton2);
        ToggleButton toggleButton3 = (ToggleButton) findViewById(R.id.toggleButton3);
        if (isChecked) {
            PropertiesUtils.set(getApplicationContext(),
                    PropertiesUtils.STARTING, "1");

            // サービスバインド
            startBindService();

            toggleButton2.setEnabled(true);
            // Example: the service is switched on while toggle2 is checked and airplainStatus is
            // false, so airplane mode is turned on and the 3G toggle is disabled.
            if (toggleButton2.isChecked()) {
                // 「機内モード」ON
                if (!airplainStatus) {
                    ChangeModeUtils.changeAirplainModeOn(getApplicationContext());
                }
                toggleButton3.setEnabled(false);
            } else if (!toggleButton2.isChecked()) {
                // 「機内モード」OFF
                if (airplainStatus) {
                    ChangeModeUtils
                            .changeAirplainModeOff(getApplicationContext());
                }
                toggleButton3.setEnabled(true);
            }
        } else {
            PropertiesUtils.set(getApplicationContext(),
                    PropertiesUtils.STARTING, "0");

            // 「機内モード」OFF
            if (airplainStatus) {
                ChangeModeUtils.changeAirplainModeOff(getApplicationContext());
            }

            // Both mode toggles stay disabled until toggle1 is turned back on.
            toggleButton2.setEnabled(false);
            toggleButton3.setEnabled(false);

            // サービスアンバインド
            endBindService();
            // startBindService also started the service, so unbinding alone would not end it;
            // stopService lets it stop once no bindings remain.
            stopService(new Intent(this, BatteryDoctorService.class));
        }
    }

    /**
     * Unlike actionToggleButton1, this applies the airplane change without consulting
     * airplainStatus. It stores the choice and disables the 3G toggle while airplane mode is on.
     */
    private void actionToggleButton2(boolean isChecked) {
        ToggleButton toggleButton3 = (ToggleButton) findViewById(R.id.toggleButton3);
        if (isChecked) {
            // 「機内モード」ON
            ChangeModeUtils.changeAirplainModeOn(getApplicationContext());
            PropertiesUtils.set(getApplicationContext(),
                    PropertiesUtils.AIRPLAIN_MODE, "1");

            toggleButton3.setEnabled(false);
        } else {
            // 「機内モード」OFF
            ChangeModeUtils.changeAirplainModeOff(getApplicationContext());
            PropertiesUtils.set(getApplicationContext(),
                    PropertiesUtils.AIRPLAIN_MODE, "0");

            toggleButton3.setEnabled(true);
        }
    }

    /**
     * Applies the 3G change and stores "1" or "0" under NETWORK_3G; it is called only while the
     * service is running.
     */
    private void actionToggleButton3(boolean isChecked) {
        if (isChecked) {
            // 「3G」ON
            ChangeModeUtils.network3GOn(getApplicationContext());
            PropertiesUtils.set(getApplicationContext(),
                    PropertiesUtils.NETWORK_3G, "1");
        } else {
            // 「3G」OFF
            ChangeModeUtils.network3GOff(getApplicationContext());
            PropertiesUtils.set(getApplicationContext(),
                    PropertiesUtils.NETWORK_3G, "0");
        }
    }

    @Override
    protected void onResume() {
        LogUtils.log("GreenFlagActivity", "onResume start");

        super.onResume();

        // Re-reads the stored settings on every return to the foreground, which may start the
        // service.
        setToggleButton();

        LogUtils.log("GreenFlagActivity", "onResume end");
    }

    @Override
    protected void onPause() {
        LogUtils.log("GreenFlagActivity", "onPause start");

        super.onPause();

        // Saves first because finish() follows, so leaving the screen always closes it and leads
        // to onDestroy.
        PropertiesUtils.saveProperties(this);

        finish();

        LogUtils.log("GreenFlagActivity", "onPause end");
    }

    @Override
    public void onDestroy() {
        LogUtils.log("GreenFlagActivity", "onDestroy start");

        super.onDestroy();

        PropertiesUtils.saveProperties(this);

        // 各状態を把握
        checkStatus();

        // Unbinds while the connection is bound, whether or not it was established yet.
        endBindService();

        LogUtils.log("GreenFlagActivity", "onDestroy end");
    }

    /**
     * サービスアンバインド
     */
    protected void endBindService() {

        LogUtils.log("GreenFlagActivity", "endBindService start");

        // bindServiceFlag guards the unbind, because unbindService on a connection that is not
        // bound throws IllegalArgumentException.
        if (null != serviceConnection) {
            LogUtils.log("GreenFlagActivity", "serviceConnection is not null");
            if (bindServiceFlag) {
                unbindService(serviceConnection);
                bindServiceFlag = false;
                // mBound is cleared here because an explicit unbind does not call
                // onServiceDisconnected.
                mBound = false;
            }
        }

        LogUtils.log("GreenFlagActivity", "endBindService end");
    }

    /**
     * サービスバインド
     */
    protected void startBindService() {

        LogUtils.log("GreenFlagActivity", "startBindService start");

        // サービスの開始
        Intent intent = new Intent(this, BatteryDoctorService.class);
        // Starting before binding keeps the service alive after the activity unbinds, until
        // stopService is called.
        startService(intent);

        try {
            // The flag keeps the same connection from being bound twice on repeated calls.
            if (!bindServiceFlag) {
                bindService(intent, serviceConnection,
                        Context.BIND_AUTO_CREATE);
                bindServiceFlag = true;
            }
        } catch (Exception e) {
        }

        bindServiceFlag = true;

        LogUtils.log("GreenFlagActivity", "startBindService end");
    }

    @Override
    public void onDismissScreen(Ad ad) {
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
        // The retry uses a fresh request and runs only when the ad reports it is ready.
        if (ad.isReady()) {
            ad.loadAd(new AdRequest());
        }
    }

    @Override
    public void onLeaveApplication(Ad ad) {
    }

    @Override
    public void onPresentScreen(Ad ad) {
    }

    @Override
    public void onReceiveAd(Ad ad) {
    }
}
