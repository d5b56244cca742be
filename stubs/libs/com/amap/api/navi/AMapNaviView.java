// Stand-in for the AMap navigation SDK's AMapNaviView: a map with the selected route, the car's position and the distance and time left.
package com.amap.api.navi;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;

public class AMapNaviView extends FrameLayout {
    private final MapView mapView;
    private final TextView infoView;
    private final AMapNavi navi;
    private Marker car;
    private final AMapNaviListener listener = new AMapNaviListener() {
        @Override
        public void onLocationChange(AMapNaviLocation location) {
            LatLng at = new LatLng(location.getCoord().getLatitude(), location.getCoord().getLongitude());
            car.setPosition(at);
            mapView.getMap().moveCamera(CameraUpdateFactory.changeLatLng(at));
        }

        @Override
        public void onNaviInfoUpdate(NaviInfo info) {
            int minutes = info.getPathRetainTime() / 60;
            // Shows only this line of remaining distance and time; the SDK's view also shows turn
            // guidance.
            infoView.setText(String.format("剩余 %.1f公里 %d分钟", info.getPathRetainDistance() / 1000f, minutes));
        }

        @Override
        public void onArriveDestination() {
            infoView.setText("已到达目的地");
        }
    };

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapView = new MapView(context, null);
        addView(mapView);
        infoView = new TextView(context);
        infoView.setBackgroundColor(Color.WHITE);
        infoView.setTextSize(18);
        infoView.setPadding(32, 24, 32, 24);
        addView(infoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        navi = AMapNavi.getInstance(context);
    }

    /** Draws the engine's selected route and starts following the navigation. */
    public void onCreate(Bundle state) {
        mapView.onCreate(state);
        AMap map = mapView.getMap();
        // The route is drawn once, from the path selected when onCreate runs, so a route planned
        // later does not appear; the car marker keeps the default icon.
        AMapNaviPath path = navi.getNaviPath();
        if (path != null) {
            new RouteOverLay(map, path, getContext()).addToMap();
            NaviLatLng start = path.getStartPoint();
            LatLng at = new LatLng(start.getLatitude(), start.getLongitude());
            map.moveCamera(CameraUpdateFactory.changeLatLng(at));
            car = map.addMarker(new MarkerOptions().position(at));
        } else {
            car = map.addMarker(new MarkerOptions());
        }
        navi.addAMapNaviListener(listener);
    }

    public void onResume() {
        mapView.onResume();
    }

    public void onPause() {
        mapView.onPause();
    }

    public void onSaveInstanceState(Bundle state) {
        mapView.onSaveInstanceState(state);
    }

    public void onDestroy() {
        navi.removeAMapNaviListener(listener);
        mapView.onDestroy();
    }
}
