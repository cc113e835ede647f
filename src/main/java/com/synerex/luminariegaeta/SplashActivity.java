/*
 * Shows a zoom-in splash, then takes the user through the location permission and the device
 * location setting before opening MainActivity. Callbacks chain the steps: the end of the
 * animation calls checkPermessi, and a grant or a second denial leads to checkPosizioneAttiva.
 * That method either opens settings or goes to apriHome, which leaves the splash only while a
 * connection is available. Without a connection at start the animation never runs, so the chain
 * does not begin. Each creation also subscribes the device to the "default" messaging topic.
 */
package com.synerex.luminariegaeta;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;

public class SplashActivity extends Activity {

    Animation animZoomIn;
    ImageView image_sfondo;

    /**
     * Request code for the location settings screen; onActivityResult matches it to continue to
     * the home.
     */
    final int PERMESSO_POSIZIONE = 11;

    /**
     * Request code for the runtime permission dialog, matched in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;


    /**
     * Set once the user taps OK on the explanation dialog, so a second denial carries on to
     * checkPosizioneAttiva instead of explaining again.
     */
    boolean richiedoPermesso = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        // Reset on each creation, so a recreated activity explains the permission once more before
        // carrying on without it.
        richiedoPermesso = false;

        FirebaseMessaging.getInstance().subscribeToTopic("default");

        animZoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        image_sfondo = (ImageView) findViewById(R.id.image_sfondo);
        animZoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                checkPermessi();
            }
        });


        // Offline, only a toast is shown and the splash stays put; nothing in this activity
        // retries.
        if (Utility.ControlloInternet(SplashActivity.this)) {

            image_sfondo.startAnimation(animZoomIn);

        } else {
            Toast.makeText(SplashActivity.this, getResources().getString(R.string.internet_assente), Toast.LENGTH_SHORT).show();

        }


    }

    public void checkPermessi() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // The answer arrives in onRequestPermissionsResult, so the flow pauses until the user
            // responds.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
        } else {
            checkPosizioneAttiva();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                        System.out.println("PERMESSI OK");
                        checkPosizioneAttiva();
                    }

                } else {
                    //permessi non dati
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {

                        // On the second denial the start carries on without the permission rather
                        // than asking a third time.
                        if (richiedoPermesso) {
                            checkPosizioneAttiva();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(getResources().getString(R.string.permesso_posizione_splash1))
                                    .setTitle(getResources().getString(R.string.app_name));
                            // Back must not dismiss it: only OK carries the start on.
                            builder.setCancelable(false);

                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    richiedoPermesso = true;
                                    ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                                }
                            });

                            builder.show();

                        }
                    } else {
                        // Reached when the result was not a grant yet checkSelfPermission no
                        // longer reports DENIED, as with empty grantResults; only a hint is shown
                        // and the flow stops here.
                        Toast.makeText(this, "Vai in Impostazioni>Appicazioni per abilitare la posizione", Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
        }

    }

    public void apriHome() {

        // Connectivity is checked again because the user may have spent time in dialogs or
        // settings; offline, only a toast is shown and the splash stays open.
        if (Utility.ControlloInternet(SplashActivity.this)) {

            // finish only marks the splash for removal, so startActivity below still runs, and
            // pressing back in MainActivity does not return here.
            finish();
            Intent intent = new Intent(getBaseContext(), MainActivity.class);
            startActivity(intent);

        } else {
            Toast.makeText(this, getResources().getString(R.string.internet_assente), Toast.LENGTH_SHORT).show();

        }
    }

    public void checkPosizioneAttiva() {
        // With location services off, the dialog offers settings or skipping, and both paths end
        // in apriHome.
        if (!Utility.checkPosizione(SplashActivity.this)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(SplashActivity.this);
            dialog.setMessage(getResources().getString(R.string.permesso_posizione_splash2));
            // Back must not dismiss it: only its two buttons carry the start on.
            dialog.setCancelable(false);
            dialog.setPositiveButton(getResources().getString(R.string.vai), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(myIntent, PERMESSO_POSIZIONE);
                }
            });
            dialog.setNegativeButton(getResources().getString(R.string.dopo), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    apriHome();
                }
            });
            dialog.show();
        } else {
            apriHome();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code from settings is ignored, so whatever the user did there the start goes
        // on to apriHome, which does not recheck location.
        if (requestCode == PERMESSO_POSIZIONE) {
            apriHome();
        }
    }
}
