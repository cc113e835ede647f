/*
 * Stand-in for Google Maps' UiSettings (play-services-maps): keeps the toolbar flag.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean mapToolbarEnabled = true;

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
