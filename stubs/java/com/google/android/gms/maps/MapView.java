/*
 * Part of the Google Maps stand-in (see SupportMapFragment): lays each marker view out at its
 * place around the camera's target (Web Mercator, 256 dp a world at zoom 0), and the open info
 * window just above its marker.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {

    GoogleMap map;

    MapView(Context context) {
        super(context);
        // Only a flat colour stands behind the markers, where Google Maps draws map tiles.
        setBackgroundColor(Color.rgb(0x1d, 0x2c, 0x4d));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Marker marker = map.markerOf(child);
            if (marker == null) continue;
            float[] at = project(marker.getPosition(), right - left, bottom - top);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            int x = (int) at[0] - w / 2;
            int y = (int) at[1] - h;
            if (child == map.infoWindow) y -= map.markerView(marker).getMeasuredHeight();
            child.layout(x, y, x + w, y + h);
        }
    }

    private float[] project(LatLng point, int width, int height) {
        CameraUpdate camera = map.camera;
        if (camera == null) return new float[]{width / 2f, height / 2f};
        double world = 256 * Math.pow(2, camera.zoom) * getResources().getDisplayMetrics().density;
        return new float[]{
                (float) (width / 2.0 + (x(point) - x(camera.target)) * world),
                (float) (height / 2.0 + (y(point) - y(camera.target)) * world)};
    }

    private static double x(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    private static double y(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
