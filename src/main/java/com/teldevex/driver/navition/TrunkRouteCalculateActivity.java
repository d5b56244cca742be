/*
 * Entered through show(). The screen shows a status line and listens to the shared AMapNavi
 * engine. When the engine reports it is initialised, the screen gives the engine the signed-in
 * user's vehicle data and requests a drive route from the stored location to the station. On
 * success it selects the first route, opens RouteNaviActivity in GPS mode and closes; on failure
 * it shows a toast and closes.
 */
package com.teldevex.driver.navition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.teldevex.beanlib.store.NearStoreBean;
import com.teldevex.beanlib.user.UserInfoModel;
import com.teldevex.common.manager.LocationManager;
import com.teldevex.common.manager.UserInfoManager;
import com.teldevex.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plans a truck route from the last known position to a rest station, then opens the GPS
 * navigation on it.
 */
public class TrunkRouteCalculateActivity extends AppCompatActivity implements AMapNaviListener {

    /**
     * Intent extra that show() writes and onCreate reads the station back from.
     */
    private static final String KEY_STORE = "key_store";
    private AMapNavi mAMapNavi;
    private NearStoreBean store;

    /**
     * onCreate reads the station from the extra this method puts on the intent, so the screen
     * should be started through here.
     */
    public static void show(Context context, NearStoreBean store) {
        // No station chosen yet: nothing to plan.
        if (store == null) {
            ToastUtils.showToast("请先选择休息站");
            return;
        }
        Intent intent = new Intent(context, TrunkRouteCalculateActivity.class);
        intent.putExtra(KEY_STORE, store);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        store = (NearStoreBean) getIntent().getSerializableExtra(KEY_STORE);
        TextView tvTip = new TextView(this);
        tvTip.setGravity(Gravity.CENTER);
        tvTip.setText("正在规划前往" + store.getName() + "的路线");
        setContentView(tvTip);
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(this);
    }

    @Override
    public void onInitNaviSuccess() {
        UserInfoModel userInfo = UserInfoManager.getInstance().getUserInfo();
        AMapCarInfo carInfo = new AMapCarInfo();
        carInfo.setCarType("1");//货车
        carInfo.setCarNumber(userInfo.getCarLicense());
        carInfo.setVehicleSize(userInfo.getVehicleSize());
        carInfo.setVehicleLoad(userInfo.getWeight());
        carInfo.setVehicleWeight(userInfo.getLoads());
        carInfo.setVehicleLength(userInfo.getLength());
        carInfo.setVehicleWidth(userInfo.getWidth());
        carInfo.setVehicleHeight(userInfo.getHeight());
        carInfo.setVehicleAxis(userInfo.getAxisNums());
        // With these two switches on, the weight, size and axle values above take part in
        // planning, together with road restrictions.
        carInfo.setVehicleLoadSwitch(true);
        carInfo.setRestriction(true);
        mAMapNavi.setCarInfo(carInfo);
        // The start point is the last position held in LocationParms, not a new fix.
        LocationManager.LocationParms location = LocationManager.LocationParms.getInstance();
        List<NaviLatLng> startList = Collections.singletonList(new NaviLatLng(location.getLatitude(), location.getLongitude()));
        List<NaviLatLng> endList = Collections.singletonList(new NaviLatLng(store.getLat(), store.getLog()));
        // Only the first flag of strategyConvert is set. The empty list passed below means no
        // waypoints.
        int strategy = mAMapNavi.strategyConvert(true, false, false, false, false);
        mAMapNavi.calculateDriveRoute(startList, endList, new ArrayList<>(), strategy);
    }

    @Override
    public void onCalculateRouteSuccess(int[] ids) {
        // Only the first planned id is used. The selected route is the one RouteNaviActivity later
        // starts navigating.
        mAMapNavi.selectRouteId(ids[0]);
        Intent intent = new Intent(this, RouteNaviActivity.class);
        // true makes RouteNaviActivity follow the device's real position instead of simulating the
        // drive.
        intent.putExtra("gps", true);
        startActivity(intent);
        // Finishing here means Back from navigation does not return to this planning screen.
        finish();
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
        ToastUtils.showToast("路径规划失败");
        // The error code is not shown; the user only sees the toast.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The engine is a shared singleton. Without this removal it would keep this finished
        // activity and keep calling it for other screens' routes.
        mAMapNavi.removeAMapNaviListener(this);
        super.onDestroy();
    }
}
