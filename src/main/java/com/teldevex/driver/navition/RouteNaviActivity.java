package com.teldevex.driver.navition;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.enums.NaviType;
import com.teldevex.common.event.EventMessage;
import com.teldevex.common.event.EventType;
import com.teldevex.common.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Turn-by-turn screen over the route AMapNavi has selected. The "gps" extra follows the device's
 * location; without it the drive is simulated. The screen closes on arrival, or when the trip
 * screen posts TYPE_FINISH_NAVIGATION.
 */
public class RouteNaviActivity extends AppCompatActivity implements AMapNaviListener {

    private AMapNaviView mAMapNaviView;
    private AMapNavi mAMapNavi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAMapNaviView = new AMapNaviView(this, null);
        setContentView(mAMapNaviView);
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(this);
        EventBus.getDefault().register(this);
        boolean gps = getIntent().getBooleanExtra("gps", false);
        // No route has been planned yet, so there is nothing to navigate.
        if (!mAMapNavi.startNavi(gps ? NaviType.GPS : NaviType.EMULATOR)) {
            ToastUtils.showToast("请先规划路线");
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishNavigation(EventMessage message) {
        if (message.getType() == EventType.TYPE_FINISH_NAVIGATION) {
            finish();
        }
    }

    @Override
    public void onArriveDestination() {
        finish();
    }

    @Override
    public void onEndEmulatorNavi() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mAMapNaviView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The engine is shared with the trip screen, so only this navigation is stopped, not the
        // engine destroyed.
        mAMapNavi.stopNavi();
        mAMapNavi.removeAMapNaviListener(this);
        EventBus.getDefault().unregister(this);
        mAMapNaviView.onDestroy();
        super.onDestroy();
    }
}
