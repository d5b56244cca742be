// Stand-in for the AMap navigation SDK's AMapNaviPath: a route through its points, its length the great-circle sum and its time at a fixed speed.
package com.amap.api.navi.model;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.List;

public class AMapNaviPath {
    public static final int SPEED_KMH = 60;
    private final List<NaviLatLng> coordList;
    private final int allLength;

    public AMapNaviPath(List<NaviLatLng> coordList) {
        this.coordList = coordList;
        double length = 0;
        for (int i = 1; i < coordList.size(); i++) {
            length += distance(coordList.get(i - 1), coordList.get(i));
        }
        allLength = (int) Math.round(length);
    }

    public static double distance(NaviLatLng a, NaviLatLng b) {
        return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()), new LatLng(b.getLatitude(), b.getLongitude()));
    }

    public List<NaviLatLng> getCoordList() {
        return coordList;
    }

    /** Metres. */
    public int getAllLength() {
        return allLength;
    }

    /** Seconds. */
    public int getAllTime() {
        return (int) Math.round(allLength * 3.6 / SPEED_KMH);
    }

    public NaviLatLng getStartPoint() {
        return coordList.get(0);
    }

    public NaviLatLng getEndPoint() {
        return coordList.get(coordList.size() - 1);
    }
}
