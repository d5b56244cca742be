// Stand-in for the AMap navigation component's page (com.amap.api.navi.AmapNaviPage): plans the route from the params (from the device's location when no start is given), starts GPS navigation on it and reports to the callback.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();
    /** The params of the page shown last. */
    public static AmapNaviParams lastParams;
    private AMapNavi navi;

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        lastParams = params;
        if (navi != null) {
            navi.destroy();
        }
        // No page is opened: the engine plans and starts GPS navigation at once with no screen,
        // where the SDK shows a route page first.
        AMapNavi engine = new AMapNavi(context);
        navi = engine;
        engine.setCarInfo(params.getCarInfo());
        engine.addAMapNaviListener(new AMapNaviListener() {
            @Override
            public void onInitNaviSuccess() {
                List<NaviLatLng> from = new ArrayList<>();
                if (params.getStart() != null) {
                    from.add(point(params.getStart()));
                } else {
                    Location fix = AMapLocationClient.getLastKnownLocation(context);
                    if (fix != null) {
                        from.add(new NaviLatLng(fix.getLatitude(), fix.getLongitude()));
                    }
                }
                List<NaviLatLng> ways = new ArrayList<>();
                if (params.getWays() != null) {
                    for (Poi poi : params.getWays()) {
                        ways.add(point(poi));
                    }
                }
                List<NaviLatLng> to = new ArrayList<>();
                if (params.getEnd() != null) {
                    to.add(point(params.getEnd()));
                }
                // Strategy 0 is always used, and the params' trip type and theme are not read.
                engine.calculateDriveRoute(from, to, ways, 0);
            }

            @Override
            public void onCalculateRouteSuccess(int[] routeIds) {
                callback.onCalculateRouteSuccess(routeIds);
                engine.startNavi(NaviType.GPS);
            }

            @Override
            public void onCalculateRouteFailure(int errorCode) {
                callback.onCalculateRouteFailure(errorCode);
            }

            @Override
            public void onStartNavi(int type) {
                callback.onStartNavi(type);
            }

            @Override
            public void onLocationChange(AMapNaviLocation location) {
                callback.onLocationChange(location);
            }

            @Override
            public void onArriveDestination() {
                callback.onArriveDestination(false);
            }
        });
    }

    private static NaviLatLng point(Poi poi) {
        LatLng p = poi.getCoordinate();
        return new NaviLatLng(p.latitude, p.longitude);
    }
}
