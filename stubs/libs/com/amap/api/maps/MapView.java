// Stand-in for the AMap map SDK's MapView: draws its AMap's lines, markers and location dot on a plain background and turns taps into marker clicks.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

public class MapView extends FrameLayout {
    private static final String KEY_CAMERA = "amap_camera";
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle state) {
        double[] camera = state == null ? null : state.getDoubleArray(KEY_CAMERA);
        if (camera != null) {
            map.target = new LatLng(camera[0], camera[1]);
            map.zoom = (float) camera[2];
        }
    }

    public void onSaveInstanceState(Bundle state) {
        state.putDoubleArray(KEY_CAMERA, new double[]{map.target.latitude, map.target.longitude, map.zoom});
    }

    public void onResume() {
        invalidate();
    }

    // Nothing renders in the background, so there is nothing to pause.
    public void onPause() {
    }

    public void onDestroy() {
        map.markers.clear();
        map.lines.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF2EFE9);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setColor(0xFF3F7CF6);
        for (Polyline line : map.lines) {
            Path path = new Path();
            for (LatLng p : line.getPoints()) {
                float[] xy = map.toScreen(p);
                if (path.isEmpty()) {
                    path.moveTo(xy[0], xy[1]);
                } else {
                    path.lineTo(xy[0], xy[1]);
                }
            }
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(36);
        paint.setTextAlign(Paint.Align.CENTER);
        for (Marker m : map.markers) {
            if (m.getPosition() == null) {
                continue;
            }
            float[] xy = map.toScreen(m.getPosition());
            Bitmap icon = m.getIcon() == null ? null : m.getIcon().getBitmap(getResources());
            if (icon != null) {
                canvas.drawBitmap(icon, xy[0] - icon.getWidth() / 2f, xy[1] - icon.getHeight(), null);
            } else {
                paint.setColor(0xFFE5483D);
                canvas.drawCircle(xy[0], xy[1], 16, paint);
            }
            // The info window is only the title text drawn 80 px above the point; the SDK shows a
            // window with its title and snippet.
            if (m.isInfoWindowShown() && m.getTitle() != null) {
                paint.setColor(0xFF333333);
                canvas.drawText(m.getTitle(), xy[0], xy[1] - 80, paint);
            }
        }
        if (map.myLocation != null) {
            float[] xy = map.toScreen(map.myLocation);
            Bitmap icon = map.getMyLocationStyle().getMyLocationIcon() == null ? null
                    : map.getMyLocationStyle().getMyLocationIcon().getBitmap(getResources());
            if (icon != null) {
                canvas.drawBitmap(icon, xy[0] - icon.getWidth() / 2f, xy[1] - icon.getHeight() / 2f, null);
            } else {
                paint.setColor(0xFF2B8CF7);
                canvas.drawCircle(xy[0], xy[1], 14, paint);
            }
        }
    }

    /** A tap within 48 px of a marker clicks the nearest one; unless the listener consumes it, its info window opens. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps act on markers: drags and pinches neither pan nor zoom the camera as they do
        // in the SDK, yet every touch is consumed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Marker hit = null;
            double best = 48;
            for (Marker m : map.markers) {
                if (m.getPosition() == null) {
                    continue;
                }
                float[] xy = map.toScreen(m.getPosition());
                double d = Math.hypot(xy[0] - event.getX(), xy[1] - event.getY());
                if (d <= best) {
                    best = d;
                    hit = m;
                }
            }
            if (hit != null && (map.markerClickListener == null || !map.markerClickListener.onMarkerClick(hit))) {
                hit.showInfoWindow();
            }
        }
        return true;
    }
}
