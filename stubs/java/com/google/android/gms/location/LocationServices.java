/*
 * Stand-in for Google Play services' LocationServices (play-services-location): hands out the
 * fused location client of this folder.
 */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
