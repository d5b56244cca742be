package com.teldevex.common.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

import java.util.ArrayList;
import java.util.List;

/**
 * One AMap location client for the whole app. Every fix is stored in LocationParms and reported
 * to all registered callbacks.
 */
public class LocationManager {
    private static final int BACKGROUND_NOTIFICATION_ID = 2001;
    private static final String CHANNEL_ID = "location";
    private static LocationManager instance;
    private static final List<OnLocationCallBack> callBacks = new ArrayList<>();
    private final Context mContext;
    private final AMapLocationClient mLocationClient;

    public interface OnLocationCallBack {
        void onLocationSuccess();

        void onLocationFail();
    }

    /**
     * The last known position; 0, 0 until the first fix.
     */
    public static class LocationParms {
        private static final LocationParms INSTANCE = new LocationParms();
        public double latitude;
        public double longitude;

        public static LocationParms getInstance() {
            return INSTANCE;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    private LocationManager(Context context) {
        mContext = context.getApplicationContext();
        mLocationClient = new AMapLocationClient(mContext);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setInterval(5000);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(this::onLocation);
    }

    private void onLocation(AMapLocation location) {
        boolean success = location.getErrorCode() == 0;
        if (success) {
            LocationParms.INSTANCE.latitude = location.getLatitude();
            LocationParms.INSTANCE.longitude = location.getLongitude();
        }
        for (OnLocationCallBack callBack : new ArrayList<>(callBacks)) {
            if (success) {
                callBack.onLocationSuccess();
            } else {
                callBack.onLocationFail();
            }
        }
    }

    /**
     * Registers the callback and (re)starts the client; the first result arrives after this call.
     */
    public static LocationManager startLocation(Context context, OnLocationCallBack callBack) {
        // The client and its callbacks belong to one Application: a new one (a new process) starts afresh.
        if (instance == null || instance.mContext != context.getApplicationContext()) {
            callBacks.clear();
            instance = new LocationManager(context);
        }
        if (callBack != null && !callBacks.contains(callBack)) {
            callBacks.add(callBack);
        }
        instance.mLocationClient.startLocation();
        return instance;
    }

    /**
     * Unregisters the callback; the client stops when none is left.
     */
    public static void removeCallBack(OnLocationCallBack callBack) {
        callBacks.remove(callBack);
        if (callBacks.isEmpty() && instance != null) {
            instance.mLocationClient.stopLocation();
        }
    }

    public AMapLocationClient getmLocationClient() {
        return mLocationClient;
    }

    /**
     * Keeps locating while the app is in the background, with a notification saying so.
     */
    public void enableBackgroundLocation() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "定位", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(mContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(mContext);
        }
        builder.setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle(mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()))
                .setContentText("正在后台定位")
                .setOngoing(true);
        mLocationClient.enableBackgroundLocation(BACKGROUND_NOTIFICATION_ID, builder.build());
    }
}
