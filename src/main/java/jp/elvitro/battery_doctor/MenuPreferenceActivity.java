/*
 * Shows the preferences from menu_preference and ties the vibrator checkbox to PropertiesUtils.
 * Its state is read when the screen opens, and each change is written and saved right away.
 */
package jp.elvitro.battery_doctor;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import jp.elvitro.utils.PropertiesUtils;

/**
 * 設定画面。値はPropertiesUtilsに"1"/"0"で保存します。
 */
public class MenuPreferenceActivity extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.menu_preference);

        // バイブレーター
        CheckBoxPreference vibrator = (CheckBoxPreference) findPreference(PropertiesUtils.VIBRATOR);
        // Only a stored "1" shows as checked.
        vibrator.setChecked("1".equals(PropertiesUtils.get(getApplicationContext(),
                PropertiesUtils.VIBRATOR)));
        vibrator.setOnPreferenceChangeListener(this);
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The checkbox passes a Boolean, and anything but Boolean.TRUE stores "0".
        PropertiesUtils.set(getApplicationContext(), preference.getKey(),
                Boolean.TRUE.equals(newValue) ? "1" : "0");
        PropertiesUtils.saveProperties(getApplicationContext());
        // Returning true lets the checkbox take the new state.
        return true;
    }
}
