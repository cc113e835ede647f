/*
 * Stand-in for Google Maps' GoogleMap (play-services-maps), whose drawing is done by the Play
 * services app. Each marker is a plain view of its icon in the MapView; tapping it opens its info
 * window (the adapter's view, else its title and snippet), and tapping that window calls the
 * info-window click listener. The style and the camera are kept; the camera places the markers.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.LinkedHashMap;
import java.util.Map;

public class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final Map<Marker, View> markers = new LinkedHashMap<>();
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener infoWindowClickListener;
    private MapStyleOptions style;
    CameraUpdate camera;
    View infoWindow;
    private Marker infoWindowMarker;

    GoogleMap(MapView view) {
        this.view = view;
        view.map = this;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Accepts any non-null style without parsing its JSON, while Google Maps returns false when
     * the style cannot be parsed.
     */
    public boolean setMapStyle(MapStyleOptions style) {
        this.style = style;
        return style != null;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(this, options);
        ImageView icon = new ImageView(view.getContext());
        // Without an icon the marker is a plain red square, not the default pin that Google Maps
        // draws.
        if (options.getIcon() != null) icon.setImageResource(options.getIcon().getResourceId());
        else icon.setImageDrawable(new ColorDrawable(Color.RED));
        icon.setMinimumWidth(24);
        icon.setMinimumHeight(24);
        icon.setContentDescription(options.getTitle());
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marker.showInfoWindow();
            }
        });
        markers.put(marker, icon);
        view.addView(icon, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        view.requestLayout();
    }

    public void clear() {
        hideInfoWindow(infoWindowMarker);
        markers.clear();
        view.removeAllViews();
    }

    public void showInfoWindow(final Marker marker) {
        if (!markers.containsKey(marker)) return;
        hideInfoWindow(infoWindowMarker);
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            // The contents view fills the whole window here, while Google Maps puts the view from
            // getInfoContents inside its default frame.
            if (window == null) window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null) {
            TextView text = new TextView(view.getContext());
            text.setBackgroundColor(Color.WHITE);
            text.setTextColor(Color.BLACK);
            text.setPadding(16, 8, 16, 8);
            text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            window = text;
        }
        // The window stays a live view, unlike Google Maps, which draws it as a still image.
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        infoWindow = window;
        infoWindowMarker = marker;
        view.addView(window, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    void hideInfoWindow(Marker marker) {
        if (marker == null || marker != infoWindowMarker) return;
        view.removeView(infoWindow);
        infoWindow = null;
        infoWindowMarker = null;
    }

    public boolean isInfoWindowShown(Marker marker) {
        return marker != null && marker == infoWindowMarker;
    }

    Marker markerOf(View child) {
        if (child == infoWindow) return infoWindowMarker;
        for (Map.Entry<Marker, View> entry : markers.entrySet())
            if (entry.getValue() == child) return entry.getKey();
        return null;
    }

    View markerView(Marker marker) {
        return markers.get(marker);
    }
}
