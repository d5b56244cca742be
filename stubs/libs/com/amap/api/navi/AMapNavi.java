// Stand-in for the AMap navigation SDK's engine (com.amap.api.navi.AMapNavi): plans a route through the given points, then simulates the drive on a Handler or follows Android's location fixes along it.
package com.amap.api.navi;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AMapNavi {
    /** Within this many metres of the end the GPS navigation has arrived. */
    static final int ARRIVE_METRES = 50;
    private static AMapNavi instance;
    private static int nextRouteId = 12;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private final HashMap<Integer, AMapNaviPath> paths = new HashMap<>();
    private AMapNaviPath path;
    private AMapCarInfo carInfo;
    private int naviType;
    private double travelled;
    private final Runnable emulatorStep = this::emulatorStep;
    private final LocationListener gps = fix -> onFix(new NaviLatLng(fix.getLatitude(), fix.getLongitude()));

    AMapNavi(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AMapNavi(context);
        }
        return instance;
    }

    /** The engine is ready at once; each new listener hears so after the current message. */
    public void addAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        handler.post(() -> {
            if (listeners.contains(listener)) {
                listener.onInitNaviSuccess();
            }
        });
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    private List<AMapNaviListener> listeners() {
        return new ArrayList<>(listeners);
    }

    public void setCarInfo(AMapCarInfo carInfo) {
        // This stub stores the car info but never reads it, while the SDK plans car and truck
        // routes by it.
        this.carInfo = carInfo;
    }

    /** Packs the preferences into the strategy number calculateDriveRoute takes. */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost, boolean prioritiseHighway, boolean multipleRoute) {
        return (avoidCongestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0) | (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    /**
     * Plans one route from the last start through the ways to the last end, selects it and reports
     * it to the listeners after the current message (error 3: no start, 6: no end).
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> ways, int strategy) {
        paths.clear();
        int error = from == null || from.isEmpty() ? 3 : to == null || to.isEmpty() ? 6 : 0;
        int[] ids = null;
        if (error == 0) {
            List<NaviLatLng> points = new ArrayList<>();
            points.add(from.get(from.size() - 1));
            if (ways != null) {
                points.addAll(ways);
            }
            points.add(to.get(to.size() - 1));
            // A single route straight through the given points, whatever the preferences ask; the
            // SDK plans along roads and can offer several routes.
            path = new AMapNaviPath(points);
            ids = new int[]{nextRouteId++};
            paths.put(ids[0], path);
        }
        int[] routeIds = ids;
        handler.post(() -> {
            for (AMapNaviListener l : listeners()) {
                if (error == 0) {
                    l.onCalculateRouteSuccess(routeIds);
                    l.onCalculateRouteSuccess(new AMapCalcRouteResult(0, routeIds));
                } else {
                    l.onCalculateRouteFailure(error);
                    l.onCalculateRouteFailure(new AMapCalcRouteResult(error, null));
                }
            }
        });
        return error == 0;
    }

    public HashMap<Integer, AMapNaviPath> getNaviPaths() {
        return paths;
    }

    public boolean selectRouteId(int id) {
        AMapNaviPath selected = paths.get(id);
        if (selected != null) {
            path = selected;
        }
        return selected != null;
    }

    public AMapNaviPath getNaviPath() {
        return path;
    }

    /** EMULATOR drives the selected route at its fixed speed, one step a second; GPS follows the device's fixes. */
    public boolean startNavi(int type) {
        if (path == null) {
            return false;
        }
        stopNavi();
        naviType = type;
        travelled = 0;
        for (AMapNaviListener l : listeners()) {
            l.onStartNavi(type);
        }
        if (type == NaviType.EMULATOR) {
            // The speed is fixed at SPEED_KMH; the SDK lets setEmulatorNaviSpeed change it.
            handler.postDelayed(emulatorStep, 1000);
        } else {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getProviders(true)) {
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    lm.requestLocationUpdates(provider, 0, 0, gps, Looper.getMainLooper());
                }
            }
        }
        return true;
    }

    private void emulatorStep() {
        travelled = Math.min(path.getAllLength(), travelled + AMapNaviPath.SPEED_KMH / 3.6);
        List<NaviLatLng> pts = path.getCoordList();
        double left = travelled;
        NaviLatLng at = pts.get(pts.size() - 1);
        for (int i = 1; i < pts.size(); i++) {
            NaviLatLng a = pts.get(i - 1), b = pts.get(i);
            double seg = AMapNaviPath.distance(a, b);
            if (left <= seg) {
                double f = seg == 0 ? 1 : left / seg;
                at = new NaviLatLng(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * f,
                        a.getLongitude() + (b.getLongitude() - a.getLongitude()) * f);
                break;
            }
            left -= seg;
        }
        report(at, path.getAllLength() - travelled);
        if (naviType != NaviType.EMULATOR) {
            return;
        }
        if (travelled >= path.getAllLength()) {
            naviType = 0;
            for (AMapNaviListener l : listeners()) {
                l.onArriveDestination();
                l.onEndEmulatorNavi();
            }
        } else {
            handler.postDelayed(emulatorStep, 1000);
        }
    }

    /** Remaining distance: the shortest way to some route point and on along the route from there. */
    private void onFix(NaviLatLng at) {
        List<NaviLatLng> pts = path.getCoordList();
        double rest = 0, remaining = Double.MAX_VALUE;
        for (int i = pts.size() - 1; i >= 0; i--) {
            if (i < pts.size() - 1) {
                rest += AMapNaviPath.distance(pts.get(i), pts.get(i + 1));
            }
            remaining = Math.min(remaining, AMapNaviPath.distance(at, pts.get(i)) + rest);
        }
        report(at, remaining);
        // Straying off the route never triggers replanning here, and passing a way point fires no
        // onArrivedWayPoint; the SDK does both.
        if (naviType == NaviType.GPS && AMapNaviPath.distance(at, path.getEndPoint()) <= ARRIVE_METRES) {
            stopNavi();
            for (AMapNaviListener l : listeners()) {
                l.onArriveDestination();
            }
        }
    }

    private void report(NaviLatLng at, double remaining) {
        NaviInfo info = new NaviInfo((int) Math.round(remaining), (int) Math.round(remaining * 3.6 / AMapNaviPath.SPEED_KMH));
        for (AMapNaviListener l : listeners()) {
            if (naviType == 0) {
                return;
            }
            // Only these two callbacks go out per update; the SDK also sends voice text and lane
            // and camera updates.
            l.onLocationChange(new AMapNaviLocation(at));
            l.onNaviInfoUpdate(info);
        }
    }

    /** Stops following the device's location. */
    public void stopGPS() {
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(gps);
        if (naviType == NaviType.GPS) {
            naviType = 0;
        }
    }

    public void stopNavi() {
        handler.removeCallbacks(emulatorStep);
        stopGPS();
        naviType = 0;
    }

    /** Ends this engine; getInstance makes a new one afterwards. */
    public void destroy() {
        stopNavi();
        listeners.clear();
        paths.clear();
        path = null;
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
