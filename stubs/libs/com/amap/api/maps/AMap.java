// Stand-in for the AMap map SDK's AMap: markers, lines, camera, location dot and listeners kept in memory, drawn by MapView.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    static final int TILE = 256;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    final MapView view;
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> lines = new ArrayList<>();
    LatLng target = new LatLng(39.909187, 116.397451);
    float zoom = 10;
    float tilt;
    LatLng myLocation;
    OnMarkerClickListener markerClickListener;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private final UiSettings uiSettings = new UiSettings();
    private boolean myLocationEnabled;

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, view, markers);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(List<LatLng> points) {
        Polyline line = new Polyline(points, lines, view);
        lines.add(line);
        view.invalidate();
        return line;
    }

    public void moveCamera(CameraUpdate update) {
        update.change.apply(this);
        view.invalidate();
    }

    public void animateCamera(CameraUpdate update) {
        // The camera jumps at once; the AMap SDK animates the move.
        moveCamera(update);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** Draws the view into a bitmap and hands it over after the current message. */
    public void getMapScreenShot(OnMapScreenShotListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            listener.onMapScreenShot(bitmap);
        });
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Shows the device's last known location; LOCATION_TYPE_LOCATE also moves the camera there. */
    public void setMyLocationEnabled(boolean enabled) {
        // The last known fix is read once here; the SDK keeps moving the location dot while it is
        // enabled.
        myLocationEnabled = enabled;
        Location fix = enabled ? AMapLocationClient.getLastKnownLocation(view.getContext()) : null;
        myLocation = fix == null ? null : new LatLng(fix.getLatitude(), fix.getLongitude());
        if (myLocation != null && myLocationStyle.getMyLocationType() == MyLocationStyle.LOCATION_TYPE_LOCATE) {
            target = myLocation;
        }
        view.invalidate();
    }

    static double worldX(double lng) {
        return (lng + 180) / 360;
    }

    static double worldY(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    /** Web Mercator position of p in view pixels, the camera target at the centre. */
    float[] toScreen(LatLng p) {
        // tilt is stored but never used in the projection, so a tilted camera draws flat, unlike
        // the SDK.
        double scale = TILE * Math.pow(2, zoom);
        return new float[]{(float) ((worldX(p.longitude) - worldX(target.longitude)) * scale + view.getWidth() / 2f),
                (float) ((worldY(p.latitude) - worldY(target.latitude)) * scale + view.getHeight() / 2f)};
    }
}
