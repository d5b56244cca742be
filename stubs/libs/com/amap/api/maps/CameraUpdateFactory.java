// Stand-in for the AMap map SDK's CameraUpdateFactory.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    public static CameraUpdate changeLatLng(LatLng target) {
        return new CameraUpdate(map -> map.target = target);
    }

    public static CameraUpdate changeTilt(float tilt) {
        return new CameraUpdate(map -> map.tilt = tilt);
    }

    /** Centres the bounds and zooms so they fit the view less the padding on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(map -> {
            LatLng sw = bounds.southwest, ne = bounds.northeast;
            map.target = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
            double dx = Math.max(AMap.worldX(ne.longitude) - AMap.worldX(sw.longitude), 1e-9);
            double dy = Math.max(AMap.worldY(sw.latitude) - AMap.worldY(ne.latitude), 1e-9);
            double w = Math.max(1, map.view.getWidth() - 2 * padding);
            double h = Math.max(1, map.view.getHeight() - 2 * padding);
            double zoom = Math.log(Math.min(w / dx, h / dy) / AMap.TILE) / Math.log(2);
            map.zoom = (float) Math.max(3, Math.min(19, zoom));
        });
    }
}
