/*
 * Keeps the app's settings in one static Properties object, backed by a private file named
 * greenFlag.properties. The first get, set or saveProperties call loads the file and fills
 * defaults for the five known keys. set changes only memory, and saveProperties writes the whole
 * map back. Values are strings, and callers treat "1" as on.
 */
package jp.elvitro.utils;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtils extends Properties {
	/**
	 * Loaded once and shared by all callers, so a change made through set is seen by every later
	 * get.
	 */
	private static Properties prop = null;

	// サービスを開始するか
	public static String STARTING = "starting";
	// 機内モードにするか
	public static String AIRPLAIN_MODE = "airplain_mode";
	// 3Gの電源OFF/ON
	public static String NETWORK_3G = "network_3G";
	// 圏外になった時のタイマー
	public static String OUT_OF_SERVICE_TIMER = "out_of_service_timer";
	// バイブレーターを使うか
	public static String VIBRATOR = "vibrator";

	/**
	 * 
	 * <br>
	 * 
	 * 設定ファイルの読み込み
	 * 
	 * @param context
	 */
	public static void loadProperties(Context context) {
		try {
			// The file is read only once; later calls keep the in-memory values and skip the file.
			if (prop == null) {
				// The map is created before the file is opened, so a missing file still leaves an
				// empty map for the defaults below to fill.
				prop = new Properties();
				InputStream in = context.openFileInput("greenFlag.properties");
				try {
					prop.load(in);
				} finally {
					in.close();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Defaults run on every call and add only absent keys, so saved and in-memory values are
		// kept.
		if (!prop.containsKey(STARTING)) {
			prop.setProperty(STARTING, "0");
		}
		if (!prop.containsKey(AIRPLAIN_MODE)) {
			prop.setProperty(AIRPLAIN_MODE, "0");
		}
		if (!prop.containsKey(NETWORK_3G)) {
			prop.setProperty(NETWORK_3G, "1");
		}
		if (!prop.containsKey(OUT_OF_SERVICE_TIMER)) {
			prop.setProperty(OUT_OF_SERVICE_TIMER, "1");
		}
		if (!prop.containsKey(VIBRATOR)) {
			prop.setProperty(VIBRATOR, "1");
		}
	}

	/**
	 * プロパティの読み込み
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static String get(Context context, String key) {
		// Returns null for a key outside the five defaults that was never set.
		if (prop == null) {
			loadProperties(context);
		}
		return prop.getProperty(key);
	}

	/**
	 * プロパティにセットします
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void set(Context context, String key, String value) {
		if (prop == null) {
			loadProperties(context);
		}
		prop.setProperty(key, value);
	}

	/**
	 * 設定ファイルの保存
	 * 
	 * @param context
	 */
	public static void saveProperties(Context context) {
		try {
			if (prop == null) {
				loadProperties(context);
			}
			// MODE_PRIVATE writes a private file and replaces its whole content. set changes
			// memory only, so this call is what persists.
			FileOutputStream out = context.openFileOutput(
					"greenFlag.properties", Context.MODE_PRIVATE);
			try {
				prop.store(out, "save");
			} finally {
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
