/*
 * Shows a dialog with three choices: airplane mode, airplane off with 3G off, and airplane off
 * with 3G on. Each choice applies the mode, stores AIRPLAIN_MODE and NETWORK_3G and finishes.
 * onStart shows the dialog and clears pauseFlag. The first onPause only sets the flag, while a
 * second onPause with no onStart between reapplies the stored mode and finishes. Back and that
 * second pause reapply the stored settings in the same order: airplane first, then 3G, otherwise a
 * notice.
 */
package jp.elvitro.battery_doctor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import jp.elvitro.utils.ChangeModeUtils;
import jp.elvitro.utils.NotificationUtils;
import jp.elvitro.utils.PropertiesUtils;

public class BatteryDoctorModeSelectActivity extends Activity {

	/** ポーズフラグ */
	private boolean pauseFlag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// The id is ignored; only id 0 is ever requested, so every call builds this same dialog.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getApplicationContext().getString(R.string.mode_select_title));
        alertDialogBuilder.setMessage(getApplicationContext().getString(R.string.mode_select_message));
        alertDialogBuilder.setPositiveButton(getApplicationContext().getString(R.string.airplain_mode),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			    
			    //「機内モード」ON
			    ChangeModeUtils.changeAirplainModeOn(getApplicationContext());
		        PropertiesUtils.set(getApplicationContext(), PropertiesUtils.AIRPLAIN_MODE, "1");
		        // In airplane mode 3G is stored as off.
		        PropertiesUtils.set(getApplicationContext(), PropertiesUtils.NETWORK_3G, "0");

                // Clearing the flag makes the onPause caused by finish() only set it again instead
                // of reapplying stored modes.
                pauseFlag = false;
                finish();
			}
		});
        alertDialogBuilder.setNeutralButton(getApplicationContext().getString(R.string.connection_3g_off_mode), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                
                //「機内モード」OFF、「3G」OFF
                ChangeModeUtils.changeAirplainModeOffAndNetwork3GOff(getApplicationContext());
                PropertiesUtils.set(getApplicationContext(), PropertiesUtils.AIRPLAIN_MODE, "0");
                PropertiesUtils.set(getApplicationContext(), PropertiesUtils.NETWORK_3G, "0");

                pauseFlag = false;
                finish();
            }
        });
        alertDialogBuilder.setNegativeButton(getApplicationContext().getString(R.string.connection_3g_on_mode), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			    
                //「機内モード」OFF、「3G」ON
                ChangeModeUtils.changeAirplainModeOff(getApplicationContext());
                PropertiesUtils.set(getApplicationContext(), PropertiesUtils.AIRPLAIN_MODE, "0");
                PropertiesUtils.set(getApplicationContext(), PropertiesUtils.NETWORK_3G, "1");

				pauseFlag = false;
				finish();
			}
		});
        // Cancelling closes the dialog without running any button handler, so the activity stays
        // open with nothing stored.
        alertDialogBuilder.setCancelable(true);
        AlertDialog alertDialog = alertDialogBuilder.create();
		return alertDialog;
	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
	    Log.v("GreenFlagModeSelectActivity", "onStart start");
		super.onStart();
		pauseFlag = false;
		// A managed dialog: onCreateDialog builds it once, and it is reused until removeDialog(0)
		// drops it.
		showDialog(0);
        Log.v("GreenFlagModeSelectActivity", "onStart end");
	}

    /* (非 Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        Log.v("GreenFlagModeSelectActivity", "onBackPressed start");
        String airplainMode = PropertiesUtils.get(getApplicationContext(), PropertiesUtils.AIRPLAIN_MODE);
        String network3G = PropertiesUtils.get(getApplicationContext(), PropertiesUtils.NETWORK_3G);
        // Airplane takes precedence: if both keys are "1", only airplane mode is applied.
        if ("1".equals(airplainMode)) {
            ChangeModeUtils.changeAirplainModeOn(getApplicationContext());
        } else if ("1".equals(network3G)) {
            ChangeModeUtils.network3GOn(getApplicationContext());
        } else {
            // Neither mode is stored as on, so only a notice is posted.
            NotificationUtils.putNotice(getApplicationContext(), "", getApplicationContext().getString(R.string.app_name), getApplicationContext().getString(R.string.service));
        }
        
        finish();
        Log.v("GreenFlagModeSelectActivity", "onBackPressed end");
    }

	/* (非 Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		Log.v("GreenFlagModeSelectActivity", "onPause start");
		super.onPause();
		// Example: onStart sets the flag false, and a first pause sets it true. If the activity
		// resumes without a new onStart and pauses again, this branch reapplies the stored mode
		// and finishes.
		if (pauseFlag) {
			// Dropping the cached dialog makes the next showDialog build it again.
			removeDialog(0);
            String airplainMode = PropertiesUtils.get(getApplicationContext(), PropertiesUtils.AIRPLAIN_MODE);
            String network3G = PropertiesUtils.get(getApplicationContext(), PropertiesUtils.NETWORK_3G);
		    if ("1".equals(airplainMode)) {
	            ChangeModeUtils.changeAirplainModeOn(getApplicationContext());
	        } else if ("1".equals(network3G)) {
	            ChangeModeUtils.network3GOn(getApplicationContext());
	        } else {
	            NotificationUtils.putNotice(getApplicationContext(), "", getApplicationContext().getString(R.string.app_name), getApplicationContext().getString(R.string.service));
	        }
		    finish();
		} else {
			pauseFlag = true;
		}
		
		Log.v("GreenFlagModeSelectActivity", "onPause end");
	}

    /* (非 Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        Log.v("GreenFlagModeSelectActivity", "onDestroy start");
        super.onDestroy();
        Log.v("GreenFlagModeSelectActivity", "onDestroy end");
    }
}
