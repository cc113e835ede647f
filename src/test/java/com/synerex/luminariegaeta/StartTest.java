/*
 * Follows the app's start from the splash screen with Robolectric as the device. It covers the
 * normal path to home, having no network, and the two location branches: the user denies the
 * permission, or location is turned off. This class does not extend AppCase, so each test prepares
 * the device through Host itself and then changes one setting before the splash starts.
 */
package com.synerex.luminariegaeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensHomeWithTheServersLights() throws Exception {
        Host.prepareDevice();
        SplashActivity splash = Host.startSplash();
        // The splash finishes itself once it has started home, and follow launches the activity it
        // started.
        assertTrue(splash.isFinishing());
        MainActivity main = Host.follow(splash);
        ListView lista = main.findViewById(R.id.listViewHListaLuminarie);
        assertEquals(6, lista.getAdapter().getCount());
        assertEquals("Albero di luce", config.luminarie.get(0).getNome());
        assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").get(0).msg.contains("default"));
    }

    @Test
    public void offlineShowsToastAndStays() throws Exception {
        Host.prepareDevice();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network counts as offline: the splash shows a toast and starts nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Host.startSplash();
        assertEquals(splash.getString(R.string.internet_assente), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void locationDeniedTwiceGoesOnAfterTheExplanation() throws Exception {
        Host.prepareDevice();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = Host.startSplash();
        // Kept to tell the first request apart from the one made after the explanation.
        Object prima = shadowOf(splash).getLastRequestedPermission();
        String[] chiesto = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, chiesto[0]);
        // The first denial brings an explanation dialog that back cannot dismiss.
        splash.onRequestPermissionsResult(SplashActivity.MY_PERMISSIONS_REQUEST_LOCATION, chiesto, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog spiegazione = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.permesso_posizione_splash1), shadowOf(spiegazione).getMessage());
        spiegazione.onBackPressed();
        assertTrue(spiegazione.isShowing());
        // Agreeing asks again, so the last request is a new object.
        spiegazione.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertNotSame(prima, shadowOf(splash).getLastRequestedPermission());
        // A second denial no longer blocks, and the start goes on to MainActivity.
        splash.onRequestPermissionsResult(SplashActivity.MY_PERMISSIONS_REQUEST_LOCATION, chiesto, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void locationOffOffersSettingsThenHome() throws Exception {
        Host.prepareDevice();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // Both providers are off, so location is off even though the permission is granted.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        SplashActivity splash = Host.startSplash();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.permesso_posizione_splash2), shadowOf(dialog).getMessage());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // The positive button opens the location settings.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        Intent impostazioni = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, impostazioni.getAction());
        // Returning from the settings with result code 0, which is RESULT_CANCELED, still moves on
        // to MainActivity.
        shadowOf(splash).receiveResult(impostazioni, 0, null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
