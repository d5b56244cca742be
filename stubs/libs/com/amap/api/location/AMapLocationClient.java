// Stand-in for the AMap location SDK's AMapLocationClient: reads fixes from Android's LocationManager and hands them to the listener.
package com.amap.api.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LocationListener updates = fix -> deliver(new AMapLocation(fix));
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private int notificationId;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known fix over the enabled providers, or null. */
    public static Location getLastKnownLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : lm.getProviders(true)) {
                Location fix = lm.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Delivers the last known fix (or an error) at once, then every update of the enabled providers. */
    public void startLocation() {
        stopLocation();
        started = true;
        AMapLocation first;
        try {
            for (String provider : locationManager.getProviders(true)) {
                // The passive provider only repeats the other providers' fixes.
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    locationManager.requestLocationUpdates(provider, option.getInterval(), 0, updates, Looper.getMainLooper());
                }
            }
            Location last = getLastKnownLocation(context);
            // Fixes come straight from Android's providers, so they carry the device's WGS-84
            // coordinates, not the GCJ-02 ones the AMap SDK reports in China.
            first = last != null ? new AMapLocation(last) : new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        } catch (SecurityException e) {
            first = new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        }
        AMapLocation result = first;
        handler.post(() -> deliver(result));
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacksAndMessages(null);
        locationManager.removeUpdates(updates);
    }

    private void deliver(AMapLocation location) {
        if (started && listener != null) {
            listener.onLocationChanged(location);
        }
    }

    /** Keeps locating in the background, showing the given notification while it does. */
    public void enableBackgroundLocation(int id, Notification notification) {
        // This only posts the notification; the AMap SDK also runs location in a foreground
        // service that carries it, which nothing here starts.
        notificationId = id;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }

    public void disableBackgroundLocation(boolean removeNotification) {
        if (removeNotification && notificationId != 0) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
        }
        notificationId = 0;
    }
}
