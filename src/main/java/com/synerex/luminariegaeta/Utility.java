/*
 * Static helpers, most of which act through MainActivity.getInstance(), which therefore must be
 * set before they are called. They cover connectivity and location checks, great-circle distance
 * and its text form, the shared progress dialog, and name lookups in the config lists. They also
 * send intents for the browser, mail, navigation, dialer, social pages, video and other apps, read
 * the app version, log analytics events and map sponsor keys to images. Several helpers swallow
 * exceptions and fall back to doing nothing or to a default value.
 */
package com.synerex.luminariegaeta;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Date;

public class Utility {

    // CONTROLLO INTERNET //////////////////////////////////////////////////
    public static boolean ControlloInternet(Context c){
        ConnectivityManager conMgr = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean ok = false;

        // Returns true only when an active network exists and reports itself both available and
        // connected. With no active network the first check fails and the result is false.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            ok = true;
        }
        return ok;
    }

    // Distanza in KM
    public static double distanzaTraPunti(double lat1, double long1, double lat2, double long2) {
        double raggioTerra = 6371d;
        lat1 = toRadian(lat1);
        long1 = toRadian(long1);
        lat2 = toRadian(lat2);
        long2 = toRadian(long2);

        double sinLat = Math.sin(( lat2 - lat1) / 2d);
        double sinLong = Math.sin(( long2 - long1 ) / 2d);

        // getMin caps the square root at 1, so asin stays within its domain when rounding pushes
        // the value slightly above 1 for near-antipodal points.
        double c = 2d * Math.asin(getMin(Math.sqrt(sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * (sinLong * sinLong))));
        double distance = raggioTerra * c;

        return distance;
    }

    /**
     * Distances from 1 to 5 km get two decimals, longer ones get none, and anything below 1 is
     * shown in metres. For example, 3.456 gives "3.46 km", 12.7 gives "13 km" and 0.4567 gives
     * "457 mt". The decimal separator follows the default locale, so it may be a comma.
     */
    public static String stringDistanza(double dist){
        String string;

        // Distanza in KM
        if(dist >= 1){
            if(dist >= 1 && dist <= 5)
                string = String.format("%.2f", dist);
            else
                string = String.format("%.0f", dist);

            string += " km";
        }
        // Distanza in Metri
        else{
            string = String.format("%.0f", (dist * 1000));
            string += " mt";
        }

        return string;
    }

    /**
     * Returns val when it is below 1, otherwise 1.
     */
    public static double getMin(double val){
        if(val < 1)
            return val;
        else
            return 1;
    }

    public static double toRadian(double val) {
        // Degrees to radians, so 180 becomes π.
        return (Math.PI * val) / 180;
    }

    /**
     * Each call with true builds a new dialog and stores it in MainActivity.dialog. Each call with
     * false dismisses only the dialog stored there, and only if it is showing. Back cancels the
     * dialog, but a touch outside it does not.
     */
    public static void showLoader(boolean show){

        if(show){

            MainActivity.getInstance().dialog = new ProgressDialog(MainActivity.getInstance(), AlertDialog.THEME_HOLO_LIGHT);

            MainActivity.getInstance().dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            MainActivity.getInstance().dialog.setMessage("Caricamento in corso...");
            MainActivity.getInstance().dialog.setCancelable(true);
            MainActivity.getInstance().dialog.setCanceledOnTouchOutside(false);
            MainActivity.getInstance().dialog.show();
        }
        else{
            if(MainActivity.getInstance().dialog!=null && MainActivity.getInstance().dialog.isShowing())
                MainActivity.getInstance().dialog.dismiss();
        }
    }

    /**
     * Linear search by exact, case-sensitive name that returns the first matching index. It
     * returns -1 when the list is null or nothing matches, and getIndexMonumento below works the
     * same way.
     */
    public static int getIndexLuminaria(String title) {
        if(config.luminarie!=null) {
            for (int i = 0; i < config.luminarie.size(); i++) {
                if (config.luminarie.get(i).getNome().equals(title))
                    return i;
            }
        }
        return -1;
    }
    public static int getIndexMonumento(String title) {
        if(config.monumenti!=null) {
            for (int i = 0; i < config.monumenti.size(); i++) {
                if (config.monumenti.get(i).getNome().equals(title))
                    return i;
            }
        }
        return -1;
    }

    public static void apriLink(String URL){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
        MainActivity.getInstance().startActivity(browserIntent);
    }

    public static void apriEmail(String mail){
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{mail});
        i.putExtra(Intent.EXTRA_SUBJECT, MainActivity.getInstance().getResources().getString(R.string.mail_oggetto));
        MainActivity.getInstance().startActivity(i);
    }

    /**
     * Builds a navigation URI in walking mode and limits the intent to the Maps app package. Any
     * failure, such as that app not being installed, is swallowed and nothing opens.
     */
    public static void apriNavigatore(double latit, double longi){
        try {
            String navigationUrl = "google.navigation:q=" + latit + "," + longi + "&mode=w";
            Intent navIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(navigationUrl));
            navIntent.setPackage("com.google.android.apps.maps");
            MainActivity.getInstance().startActivity(navIntent);
        } catch (Exception e) { }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call itself.
     */
    public static void apriTelefono(String num){
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
        MainActivity.getInstance().startActivity(callIntent);
    }

    /**
     * getPackageInfo throws when the Facebook app is not installed, and the catch then opens the
     * page's web address instead.
     */
    public static void apriPaginaFacebook(){
        try {
            MainActivity.getInstance().getPackageManager().getPackageInfo("com.facebook.katana", 0);

            MainActivity.getInstance().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("fb://page/000000000000000")));
        } catch (Exception e) {
            MainActivity.getInstance().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.facebook.com/EventoEsempio")));
        }
    }

    /**
     * Returns null when the package lookup fails.
     */
    public static String getVersionApp(){
        Context c = MainActivity.getInstance();
        PackageInfo pInfo = null;
        String versionName = null;
        try {
            pInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            versionName = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * The cast keeps only the low 32 bits of the millisecond count, so the value wraps around and
     * can be negative.
     */
    public static int getTS(){
        return (int)(new Date()).getTime();
    }

    /**
     * Returns true when either the GPS or the network provider is enabled. A provider whose check
     * throws counts as disabled.
     */
    public static boolean checkPosizione(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) { }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) { }

        return (gps_enabled || network_enabled);
    }

    public static void setTracker(String name){
        try {
            // Spaces become underscores, apostrophes are removed and "&" becomes "e", so "Bar &
            // Sole" gives "Bar_e_Sole". Names of 40 or more characters are cut to their first 39.
            // Any exception, including one from a null name, is swallowed.
            String nameMod = name.replace(" ","_").replace("\'", "").replace("&","e");
            if(nameMod.length()>=40)
                nameMod = nameMod.substring(0, 39);

            // The sanitized name serves as both the event name and its ITEM_NAME parameter.
            // Nothing is logged until MainActivity has its analytics instance.
            if(MainActivity.getInstance().mFirebaseAnalytics!=null) {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, nameMod);
                MainActivity.getInstance().mFirebaseAnalytics.logEvent(nameMod, bundle);
            }

        }catch (Exception e){ }
    }

    /**
     * Keys are matched exactly and case-sensitively. An unknown key leaves the ImageView
     * unchanged, and a null key throws.
     */
    public static void getImmagineSponsor(String nome, ImageView image){

        if(nome.equals("fin"))
            image.setImageResource(R.drawable.fin);
        else if(nome.equals("hotel_mirasole"))
            image.setImageResource(R.drawable.mirasole);
        else if(nome.equals("hotel_serapo"))
            image.setImageResource(R.drawable.hotel_serapo);
        else if(nome.equals("christian_bar"))
            image.setImageResource(R.drawable.christian);
        else if(nome.equals("onacchenell"))
            image.setImageResource(R.drawable.onacchenell);
        else if(nome.equals("motta"))
            image.setImageResource(R.drawable.motta);
        else if(nome.equals("confcommercio"))
            image.setImageResource(R.drawable.confcommercio);
        else if(nome.equals("arcolaio"))
            image.setImageResource(R.drawable.arcolaio);
        else if(nome.equals("comunita_aurunci"))
            image.setImageResource(R.drawable.montana_aurunci);
        else if(nome.equals("geberit"))
            image.setImageResource(R.drawable.geberit);
        else if(nome.equals("conad"))
            image.setImageResource(R.drawable.conad);
        else if(nome.equals("autorita_portuale"))
            image.setImageResource(R.drawable.autorita_portuale);
        else if(nome.equals("proloco"))
            image.setImageResource(R.drawable.proloco);
        else if(nome.equals("ecoliri"))
            image.setImageResource(R.drawable.ecoliri);
        else if(nome.equals("italpol"))
            image.setImageResource(R.drawable.italpol);
    }

    /**
     * Any result code other than SUCCESS gives false.
     */
    public static boolean isGooglePlayServicesAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context);
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        }
        return false;
    }

    /**
     * Tries the app URI first and falls back to the web URL when no activity handles it.
     */
    public static void openYouTubeVideo(Context context){
        String id = "tCkZeJPiL7c";
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + id));

        try {
            context.startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(webIntent);
        }
    }

    /**
     * Launches the app if it is installed, otherwise opens its store page through a market URI.
     * FLAG_ACTIVITY_NEW_TASK allows starting the activity from a context that is not an Activity.
     */
    public static void apriAPP(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);

        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Intent startIntent = new Intent("android.intent.action.VIEW");
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startIntent.setData(Uri.parse("market://details?id=" + packageName));
            context.startActivity(startIntent);
        }
    }
}
