/*
 * Checks zero padding in StringUtils and the connection check in ChangeModeUtils.
 */
package jp.elvitro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import jp.elvitro.battery_doctor.AppTestCase;

public class UtilsTest extends AppTestCase {

    @Test
    public void paddingFillsWithZerosUpToTheLength() {
        // "7" gets two leading zeros to reach length 3, and a string already longer than the
        // length comes back uncut.
        assertEquals("007", StringUtils.padding("7", 3));
        assertEquals("1234", StringUtils.padding("1234", 3));
    }

    @Test
    public void isConnectedFollowsTheActiveNetwork() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // A connected Wi-Fi network counts as connected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        assertTrue(ChangeModeUtils.isConnected(app));

        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network, isConnected gives false instead of failing.
        assertFalse(ChangeModeUtils.isConnected(app));
    }
}
