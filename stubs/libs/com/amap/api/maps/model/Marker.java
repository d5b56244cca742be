// Stand-in for the AMap map SDK's Marker: a point kept by the map and drawn by its view.
package com.amap.api.maps.model;

import android.view.View;

import java.util.List;

public class Marker {
    private final View owner;
    private final List<Marker> siblings;
    private LatLng position;
    private BitmapDescriptor icon;
    /**
     * Title and snippet are fixed at creation here, while the SDK's Marker also has setTitle and
     * setSnippet.
     */
    private final String title;
    private final String snippet;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, View owner, List<Marker> siblings) {
        this.owner = owner;
        this.siblings = siblings;
        position = options.position;
        icon = options.icon;
        title = options.title;
        snippet = options.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        owner.invalidate();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        owner.invalidate();
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** Only one info window is open at a time. */
    public void showInfoWindow() {
        for (Marker m : siblings) {
            m.infoWindowShown = false;
        }
        infoWindowShown = true;
        owner.invalidate();
    }
}
