// Stand-in for the AMap map SDK's Polyline: a line kept by the map and drawn by its view.
package com.amap.api.maps.model;

import android.view.View;

import java.util.List;

public class Polyline {
    private final List<LatLng> points;
    private final List<Polyline> owners;
    private final View view;

    public Polyline(List<LatLng> points, List<Polyline> owners, View view) {
        this.points = points;
        this.owners = owners;
        this.view = view;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void remove() {
        owners.remove(this);
        view.invalidate();
    }
}
