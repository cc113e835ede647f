/*
 * Tests the augmented reality entry, the detail opened from it, push notifications and the photo
 * screen. The AR tests go from the home AR button through the camera permission to Demo, read its
 * labels from the ScrollView content, and follow a tap into DettaglioLuminariaAR. There they check
 * likes against the stub server and the favourite flag in DatabaseClass. The push tests start the
 * messaging service with a messaging intent and inspect the single notification it posts.
 */
package com.synerex.luminariegaeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.synerex.luminariegaeta.augmented_reality.activity.Demo;
import com.synerex.luminariegaeta.push.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import Foto.FotoActivity;
import stubhost.Host;
import stubhost.StubServer;

public class ArPushPhotoTest extends AppCase {

    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    /**
     * Grants the camera first so the tap opens Demo directly instead of asking for the permission,
     * then returns the activity that main started.
     */
    private Demo apriDemo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        tocca(main.findViewById(R.id.imageAR));
        return Host.follow(main);
    }

    /**
     * Walks Demo's view tree: content holds the ScrollView, whose only child is the column. Child
     * 0 of the column is the bar and child i+1 is the marker of light i.
     */
    private static ViewGroup marker(Demo demo) {
        ViewGroup content = demo.findViewById(android.R.id.content);
        return (ViewGroup) ((ScrollView) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void cameraIsAskedAndTheGrantOpensAr() throws Exception {
        tocca(main.findViewById(R.id.imageAR));
        // Without a grant, the tap only requests the permission, using the request code that
        // onRequestPermissionsResult is later called with.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(MainActivity.MY_PERMISSIONS_REQUEST_CAMERA, shadowOf(main).getLastRequestedPermission().requestCode);
        // Robolectric records the permission request as a started activity carrying the
        // request-permissions action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, avviata().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // The grant is set on the application before the callback, so any permission check made
        // during the callback also sees it as granted.
        main.onRequestPermissionsResult(MainActivity.MY_PERMISSIONS_REQUEST_CAMERA, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Demo.class.getName(), avviata().getComponent().getClassName());
    }

    @Test
    public void refusedCameraIsAskedAgainFromTheDialog() throws Exception {
        tocca(main.findViewById(R.id.imageAR));
        // The first request is kept so that a second request can be told apart by identity.
        Object prima = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(MainActivity.MY_PERMISSIONS_REQUEST_CAMERA, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        // After a refusal a dialog is shown, and its positive button makes a new request.
        tocca(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertNotSame(prima, shadowOf(main).getLastRequestedPermission());
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void arShowsEachLightSizedByConfigAndOpensItsDetail() throws Exception {
        Demo demo = apriDemo();
        ViewGroup lista = marker(demo);
        // One child for the bar plus one for each light.
        assertEquals(1 + config.luminarie.size(), lista.getChildCount());
        TextView albero = (TextView) lista.getChildAt(1);
        assertTrue(albero.getText().toString().startsWith("Albero di luce\n"));
        // The distance line is present because the test setup allows location, and its text ends
        // with the unit written by Utility.stringDistanza.
        assertTrue(albero.getText().toString().endsWith(" mt"));
        // getTextSize returns pixels, so the sp value from config is multiplied by scaledDensity
        // for the comparison.
        assertEquals(config.font_size_marker * demo.getResources().getDisplayMetrics().scaledDensity, albero.getTextSize(), 0.01);
        assertEquals(16, config.font_size_marker);

        // Child 3 is the marker of light 2, the third entry of config.luminarie.
        tocca(lista.getChildAt(3));
        DettaglioLuminariaAR dettaglio = Host.follow(demo);
        assertEquals("Facciata incantata", ((TextView) dettaglio.findViewById(R.id.textNomeLuminaria)).getText().toString());
        // In this activity the detail of light 2 hides the heart area.
        assertEquals(View.GONE, dettaglio.findViewById(R.id.layoutCuore).getVisibility());
        tocca(dettaglio.findViewById(R.id.imageback));
        assertTrue(dettaglio.isFinishing());
    }

    @Test
    public void arDetailLikesALightAndKeepsTheFavourite() throws Exception {
        Demo demo = apriDemo();
        tocca(marker(demo).getChildAt(1));
        DettaglioLuminariaAR dettaglio = Host.follow(demo);
        // The count is read before the tap, so only the increase of one is checked.
        int prima = StubServer.likes("L01");
        assertEquals(View.VISIBLE, dettaglio.findViewById(R.id.layoutCuore).getVisibility());
        tocca(dettaglio.findViewById(R.id.imageCuore));
        assertEquals(prima + 1, StubServer.likes("L01"));
        assertEquals(String.valueOf(prima + 1), ((TextView) dettaglio.findViewById(R.id.textTitCuori)).getText().toString());
        assertTrue(DatabaseClass.isPreferito("L01"));
        tocca(dettaglio.findViewById(R.id.layout_navigatoreDL));
        // The navigator intent carries the light's coordinates with mode=w, Google Maps' walking
        // mode.
        assertEquals("google.navigation:q=41.2132,13.5712&mode=w", avviata().getDataString());
    }

    private static Notification ricevi(Intent messaggio) {
        // Starts the service with the messaging event action, as a delivered message would, and
        // requires that exactly one notification has been posted.
        Robolectric.buildService(MyFirebaseMessagingService.class, messaggio.setAction(FirebaseMessagingService.MESSAGING_EVENT)).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void pushMessagePostsANotificationThatOpensTheApp() {
        // The body extra becomes the notification text, and the remaining extras form the data map
        // passed in the "push" extra.
        Notification notifica = ricevi(new Intent().putExtra(RemoteMessage.BODY, "Stasera accensione alle 18").putExtra("luogo", "piazza"));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals("com.synerex.luminariegaeta", notifica.getChannelId());
        assertNotNull(manager.getNotificationChannel("com.synerex.luminariegaeta"));
        assertEquals("Favole di Luce - Gaeta", notifica.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Stasera accensione alle 18", notifica.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens the splash screen and passes the data map as text in the
        // "push" extra.
        assertEquals(SplashActivity.class.getName(), shadowOf(notifica.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("{luogo=piazza}", shadowOf(notifica.contentIntent).getSavedIntent().getStringExtra("push"));

        // A message with data only takes the place of the first, with its own data.
        Notification soloDati = ricevi(new Intent().putExtra("luogo", "porto"));
        assertEquals("{luogo=porto}", shadowOf(soloDati.contentIntent).getSavedIntent().getStringExtra("push"));
    }

    @Test
    public void photoScreenShowsItsPicture() {
        // setup runs the activity through create, start and resume, so its layout has been
        // inflated.
        FotoActivity foto = Robolectric.buildActivity(FotoActivity.class).setup().get();
        assertNotNull(foto.findViewById(R.id.picture));
    }
}
