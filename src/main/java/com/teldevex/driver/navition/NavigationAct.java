/*
 * Runs the driver's in-trip screen for one delivery: it loads the trip detail, shows controls for
 * the detail's flg, plans the current leg on the map and moves the trip to its next flg. AMapNavi
 * calls back when its init succeeds, which loads the detail through the presenter. Each detail
 * goes through dealCurrentStatus, which sets the views and for flg "01" or "03" starts route
 * planning; a finished route reports mileage, either directly or as a map screenshot upload. The
 * flg moves on in three ways: the driver's slider, location fixes near or away from the target,
 * and navigation location changes. Each successful change loads the detail again, and
 * statusRequested keeps location fixes from sending duplicate requests.
 */
package com.teldevex.driver.navition;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.teldevex.beanlib.base.BaseBean;
import com.teldevex.beanlib.base.PhotoBean;
import com.teldevex.beanlib.navigation.DriveDetailBean;
import com.teldevex.beanlib.user.UserInfoModel;
import com.teldevex.common.base.BaseActivity;
import com.teldevex.common.event.EventMessage;
import com.teldevex.common.event.EventType;
import com.teldevex.common.manager.LocationManager;
import com.teldevex.common.manager.UserInfoManager;
import com.teldevex.common.net.helper.Constance;
import com.teldevex.common.utils.DeviceUtils;
import com.teldevex.common.utils.SPUtil;
import com.teldevex.common.utils.StringUtils;
import com.teldevex.common.utils.ToastUtils;
import com.teldevex.driver.R;
import com.teldevex.driver.navition.mvp.NavigationContract;
import com.teldevex.driver.navition.mvp.NavigationPresenter;
import com.teldevex.driver.stroke.StrokeDetailAct;
import com.teldevex.driver.utils.AmapUtils;
import com.teldevex.driver.utils.CallControlDialog;
import com.teldevex.driver.utils.SavePhotoUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import net.qiujuer.genius.kit.handler.Run;

import ng.max.slideview.SlideView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The bean field holds the latest trip detail and is null until the first detail arrives. Most
 * handlers either return early while it is null or are reached only after it is set.
 */
public class NavigationAct extends BaseActivity<NavigationContract.Presenter> implements AMapNaviListener, NavigationContract.View {

    private boolean hightspeed;//高速优先
    private boolean cost;//避免收费
    private boolean avoidhightspeed;//避免高速
    private boolean chooseRouteSuccess;//选择导航路线
    private boolean calculateSuccess;//计算路线成功
    private NaviLatLng startLatlng;
    private NaviLatLng endLatlng;
    private Marker mStartMarker;
    private Marker mEndMarker;
    private AMapNavi mAMapNavi;
    private AMap mAmap;
    @BindView(R.id.navi_view)
    MapView mRouteMapView;
    /**
     * Route plans read startList, endList and wayList. Each plan has one start and one end, and
     * wayList stays empty, so routes have no waypoints.
     */
    private List<NaviLatLng> startList = new ArrayList<NaviLatLng>();
    private List<NaviLatLng> wayList = new ArrayList<NaviLatLng>();
    private List<NaviLatLng> endList = new ArrayList<NaviLatLng>();
    /**
     * Drawn route overlays, keyed by the route id that AMapNavi reports, so that clearRoute can
     * take them off the map before the next plan.
     */
    private SparseArray<RouteOverLay> routeOverlays = new SparseArray<RouteOverLay>();
    private int routeIndex;//路线索引
    private int zindex = 1;
    @BindView(R.id.ll_home_title)
    RelativeLayout llHomeTitle;
    @BindView(R.id.ll_container)
    RelativeLayout llContainer;
    @BindView(R.id.ll_screen)
    RelativeLayout ll_screen;
    @BindView(R.id.ll_top)
    LinearLayout ll_top;
    @BindView(R.id.ll_behavior)
    LinearLayout ll_behavior;
    @BindView(R.id.ll_container2)
    LinearLayout llContainer2;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_arrive_factory)
    TextView tv_arrive_factory;
    @BindView(R.id.slide_view)
    SlideView slide_view;
    @BindView(R.id.tv_call_control)
    TextView tvCallControl;
    @BindView(R.id.tv_call_oem)
    TextView tvCallOem;//呼叫供货方
    @BindView(R.id.tv_call_receive)
    TextView tvCallReceive;
    @BindView(R.id.tv_apply_change)
    TextView tvApplyBack;
    @BindView(R.id.tv_end_work)
    TextView tvEndWork;
    @BindView(R.id.tv_km)
    TextView tvKm;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_code)
    TextView tv_code;
    @BindView(R.id.tv_pro_name)
    TextView tv_pro_name;
    @BindView(R.id.tv_navigation)
    TextView tv_navigation;
    private LocationManager.LocationParms instance;
    private DriveDetailBean bean;
    private LocationManager.OnLocationCallBack callBack;
    // Set while an automatic status change waits for a detail with the new flg, so further fixes
    // send no duplicate.
    private boolean statusRequested;
    /**
     * Parameters shared by two steps: dealRouteSuccess fills them, and the file-upload success
     * adds url and type before sending them again as the track diagram.
     */
    private HashMap<String, String> upMap = new HashMap<>();
    private static final String KEY_PUSH = "key_push";
    private boolean isPush;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mRouteMapView must already be bound when this runs. The MapView lifecycle calls are
        // forwarded in step with the activity's own onCreate, onResume, onPause,
        // onSaveInstanceState and onDestroy.
        mRouteMapView.onCreate(savedInstanceState);
    }


    @BindView(com.teldevex.common.R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    private CallControlDialog callControlDialog;

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("行程中");
    }

    /**
     * When the activity is reopened, the push flag is read again and the detail reloaded. For flg
     * "04", isPush chooses which arrival text dealCurrentStatus shows.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isPush = intent.getBooleanExtra(KEY_PUSH, false);
        if (mPresenter != null) {
            mPresenter.getDriveDetail(false);
        }
        deletePush();
    }

    /**
     * Cancels the notification whose id is stored in preferences. The stored value defaults to 0,
     * and in that case nothing is cancelled.
     */
    private void deletePush() {
        int id = (int) SPUtil.get(mContext, Constance.SP_RECEIVE_NAVIGATION_CHANGE_ID, 0);
        if (id != 0) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(id);
        }
    }

    @Override
    public void initData() {
        super.initData();
        deletePush();
        isPush = getIntent().getBooleanExtra(KEY_PUSH, false);
        // The presenter has to exist before the navi listener is added, because onInitNaviSuccess
        // uses mPresenter to request the first detail.
        mPresenter = new NavigationPresenter(this);
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(this);
        mAmap = mRouteMapView.getMap();
        // Both markers start with empty options and get a position only when dealCurrentStatus
        // handles flg "03".
        mStartMarker = mAmap.addMarker(new MarkerOptions());
        mEndMarker = mAmap.addMarker(new MarkerOptions());
        // Each location fix runs dealWhetherChangeStatus, which does nothing until the first
        // detail has arrived.
        callBack = new LocationManager.OnLocationCallBack() {
            @Override
            public void onLocationSuccess() {
                dealWhetherChangeStatus();
            }

            @Override
            public void onLocationFail() {

            }
        };
        LocationManager.startLocation(mContext, callBack);
    }


    @Override
    public void getSuccess(int code, BaseBean bean) {
        super.getSuccess(code, bean);
        switch (code) {
            case Constance.NET_POST_DRIVE_DETAIL:
                // A pending automatic change is answered once the detail shows another flg.
                if (this.bean != null && !this.bean.getFlg().equals(((DriveDetailBean) bean.getData()).getFlg())) {
                    // If this is the first detail (old bean null), the flag is left as it is.
                    statusRequested = false;
                }
                this.bean = (DriveDetailBean) bean.getData();
                dealCurrentStatus();
                break;
            // Second step of the screenshot path: the uploaded image's url joins upMap. The type
            // depends on the current flg: "01" gives "02", "03" gives "01", and any other flg adds
            // no type.
            case Constance.NET_POST_FILE_UPLOAD:
                String flg = this.bean.getFlg();
                String url = ((PhotoBean) bean.getData()).getUrl();
                upMap.put("url", url);
                if (flg.equals("01")) {
                    upMap.put("type", "02");
                } else if (flg.equals("03")) {
                    upMap.put("type", "01");
                }
                Run.onUiAsync(() -> showLoadingText("正在上传轨迹图"));
                mPresenter.updateTrackDiagram(upMap);
                break;
            // The off-work switch succeeded: the button is hidden and the cached user info is
            // marked receive "02". dealCurrentStatus uses that value to enable tvEndWork.
            case Constance.NET_POST_SWITCH_RECEIVE:
                ToastUtils.showToast(bean.getMsg());
                tvEndWork.setVisibility(View.GONE);
                UserInfoModel userInfo = getUserInfo();
                userInfo.setReceive("02");
                UserInfoManager.getInstance().setUserInfo(userInfo);
                break;
            case Constance.NET_POST_CHANGE_DRIVE_STATUS:
                ToastUtils.showToast(bean.getMsg());
                // this.bean still holds the detail from before the change. If it was at "04", the
                // request just accepted was the move to "05", so the stroke detail opens and this
                // screen closes. Any other flg reloads the detail.
                if ("04".equals(this.bean.getFlg())) {
                    StrokeDetailAct.Companion.show(mContext, this.bean.getBuyers().getDeliveryDetailCode(), true);
                    finish();
                } else {
                    mPresenter.getDriveDetail(false);
                }
                break;
            case Constance.NET_POST_UPLOAD_TRACK:
                hideLoading();
                break;
        }
    }

    /**
     * A failed status change clears the pending flag and hands the slider back. Its text is
     * restored for the current flg, because the slide handler blanked it.
     */
    @Override
    public void showError(int code, Throwable e) {
        super.showError(code, e);
        if (code == Constance.NET_POST_CHANGE_DRIVE_STATUS) {
            statusRequested = false;
            slide_view.setEnabled(true);
            slide_view.setProgress(0);
            if (bean != null) {
                String flg = bean.getFlg();
                if ("01".equals(flg)) {
                    slide_view.setText("右滑 已抵达生产企业");
                } else if ("02".equals(flg)) {
                    slide_view.setText("右滑 已离厂");
                } else if ("03".equals(flg)) {
                    slide_view.setText("右滑 已抵达工地");
                } else if ("04".equals(flg)) {
                    slide_view.setText("右滑 已卸货");
                }
            }
        }
    }

    /**
     * Rebuilds the screen from bean. Every call buttons and the code button are hidden first, and
     * each flg branch shows only the ones it needs. Flg "01" and "03" also plan a route, "05"
     * changes nothing beyond the common setup, and "06" hides the slider.
     */
    private void dealCurrentStatus() {
        // Points of an earlier detail are dropped, so each plan has one start and one end.
        startList.clear();
        endList.clear();
        slide_view.setVisibility(View.VISIBLE);
        tv_pro_name.setText(bean.getFactory().getProductName());
        instance = LocationManager.LocationParms.getInstance();
        // The camera is centered on the last location fix held by the LocationParms singleton.
        mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(instance.getLatitude(), instance.longitude)));
        String receive = UserInfoManager.getInstance().getUserInfo().getReceive();
        // Ending work is allowed only while the user's receive value is "01".
        tvEndWork.setEnabled("01".equals(receive));
        tvCallControl.setVisibility(View.GONE);
        tvCallOem.setVisibility(View.GONE);
        tvCallReceive.setVisibility(View.GONE);
        tv_code.setVisibility(View.GONE);
        String flg = bean.getFlg();
        // Type "02" shows the navigation string resource in 14sp. Any other type shows "出发" in
        // 20sp.
        if ("02".equals(bean.getType())) {
            tv_navigation.setText(R.string.s_navigation_new);
            tv_navigation.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        } else {
            tv_navigation.setText("出发");
            tv_navigation.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        }
        if ("01".equals(flg)) { //已分配
            tvCallOem.setVisibility(View.VISIBLE);
            llContainer2.setVisibility(View.GONE);
            DriveDetailBean.FactoryBean factory = bean.getFactory();
            tvLocation.setText(factory.getFactoryAddress());
            // Leg to the factory: it starts at the current fix and ends at the factory
            // coordinates.
            startLatlng = new NaviLatLng(instance.getLatitude(), instance.getLongitude());
            endLatlng = new NaviLatLng(factory.getFactoryLat(), factory.getFactoryLog());
            startList.add(startLatlng);
            endList.add(endLatlng);
            tv_code.setVisibility(View.VISIBLE);
            calculate();
        } else if ("02".equals(flg)) {
            tvCallOem.setVisibility(View.VISIBLE);
            tv_code.setVisibility(View.VISIBLE);
            llContainer2.setVisibility(View.VISIBLE);
            slide_view.setEnabled(true);
            slide_view.setProgress(0);
            slide_view.setText("右滑 已离厂");
            tv_arrive_factory.setText(StringUtils.getArriveFacStr());
        } else if ("03".equals(flg)) { //装货完成
            // Leg to the site. Type "01" goes from the factory to the buyers, and any other type
            // goes from the original buyers to the changed destination from getChange.
            tvCallControl.setVisibility(View.VISIBLE);
            llContainer2.setVisibility(View.GONE);
            slide_view.setEnabled(true);
            slide_view.setProgress(0);
            slide_view.setText("右滑 已抵达工地");
            DriveDetailBean.FactoryBean factory = bean.getFactory();
            String type = bean.getType();
            DriveDetailBean.BuyersBean buyersBean;
            if ("01".equals(type)) {
                buyersBean = bean.getBuyers();
            } else {
                buyersBean = bean.getChange();
            }
            tvLocation.setText(buyersBean.getBuyersAddress());
            endLatlng = new NaviLatLng(buyersBean.getBuyersLat(), buyersBean.getBuyersLog());
            mEndMarker.setPosition(new LatLng(buyersBean.getBuyersLat(), buyersBean.getBuyersLog()));
            if ("01".equals(type)) {
                startLatlng = new NaviLatLng(factory.getFactoryLat(), factory.getFactoryLog());
                mStartMarker.setPosition(new LatLng(factory.getFactoryLat(), factory.getFactoryLog()));
            } else {
                DriveDetailBean.BuyersBean originalBuyers = bean.getBuyers();
                startLatlng = new NaviLatLng(originalBuyers.getBuyersLat(), originalBuyers.getBuyersLog());
                mStartMarker.setPosition(new LatLng(originalBuyers.getBuyersLat(), originalBuyers.getBuyersLog()));
            }
            startList.add(startLatlng);
            endList.add(endLatlng);
            calculate();
        } else if ("04".equals(flg)) {//已抵达工地
            // A push launch shows the waiting-for-receipt text instead of the arrival string.
            if (isPush) {
                tv_arrive_factory.setText(R.string.s_wait_receive_text);
            } else {
                tv_arrive_factory.setText(StringUtils.getArriveBuyerStr());
            }
            tvCallReceive.setVisibility(View.VISIBLE);
            tvCallControl.setVisibility(View.VISIBLE);
            llContainer2.setVisibility(View.VISIBLE);
            slide_view.setEnabled(true);
            slide_view.setProgress(0);
            slide_view.setText("右滑 已卸货");
        } else if ("05".equals(flg)) {//已卸货
        } else if ("06".equals(flg)) {
            // Flg "06" only waits, so the slider is hidden and there is no route.
            tvCallReceive.setVisibility(View.VISIBLE);
            tvCallControl.setVisibility(View.VISIBLE);
            llContainer2.setVisibility(View.VISIBLE);
            tv_arrive_factory.setText(StringUtils.getArriveWaitStr());
            slide_view.setVisibility(View.GONE);
        }
    }

    /**
     * 根据当前位置与目标点的距离自动切换状态
     */
    private void dealWhetherChangeStatus() {
        // Called on each location fix. It compares the last fix with the target of the current flg
        // and may request the next flg through requestAutoStatus.
        if (bean == null) {
            return;
        }
        String flg = bean.getFlg();
        String type = bean.getType();
        // Flg "01" turns into "02" once the fix is within Constance.MAX_AUTO_FINISH_DISTANCE of
        // the factory.
        if ("01".equals(flg)) { //已分配
            DriveDetailBean.FactoryBean factory = bean.getFactory();
            if (dealDistance(factory.getFactoryLat(), factory.getFactoryLog())) {
                requestAutoStatus("02");
            }
        } else if ("02".equals(flg)) {
            // At flg "02" the trigger is leaving, not arriving. For type "01" the reference point
            // is the factory, and otherwise it is the original buyers. Once dealDistance turns
            // false, "03" is requested.
            DriveDetailBean.BuyersBean end;
            double latitude, longitude;
            if ("01".equals(type)) {
                DriveDetailBean.FactoryBean factory = bean.getFactory();
                latitude = factory.getFactoryLat();
                longitude = factory.getFactoryLog();
            } else {
                end = bean.getBuyers();
                latitude = end.getBuyersLat();
                longitude = end.getBuyersLog();
            }
            if (!dealDistance(latitude, longitude)) {
                requestAutoStatus("03");
            }
        } else if ("03".equals(flg)) {
            // Flg "03" turns into "04" near the destination of the current type: the buyers for
            // "01", and the change for any other type.
            DriveDetailBean.BuyersBean end;
            if ("01".equals(type)) {
                end = bean.getBuyers();
            } else {
                end = bean.getChange();
            }
            if (dealDistance(end.getBuyersLat(), end.getBuyersLog())) {
                requestAutoStatus("04");
            }
        }
    }

    /**
     * 计算当前位置与目标点的距离是否小于100米
     */
    /**
     * Asks for the automatic change to flg, unless an earlier one still waits for its detail.
     */
    private void requestAutoStatus(String flg) {
        // Only automatic changes check this flag. The slider sends changeDriveStatus directly.
        if (statusRequested) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("deliveryDetailCode", bean.getFactory().getDeliveryDetailCode());
        hashMap.put("flg", flg);
        // The flag is set before the request goes out. It is cleared again by a detail with a
        // different flg or by a failed change.
        statusRequested = true;
        mPresenter.changeDriveStatus(hashMap);
    }

    /**
     * On arrival: stops the navigation's GPS, replaces the engine and closes the navigation screen.
     */
    private void finishNavigation() {
        // The old engine is stopped and destroyed before a new instance is taken. This activity is
        // registered again as its listener, so later route plans still reach these callbacks.
        mAMapNavi.stopGPS();
        mAMapNavi.destroy();
        // Later legs plan on a fresh engine; its init fetches the detail again.
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(this);
        EventBus.getDefault().post(new EventMessage(EventType.TYPE_FINISH_NAVIGATION, null));
    }

    /**
     * Uses the straight-line distance in metres between the given point and the last fix in the
     * LocationParms singleton. The check is strict: a point exactly at the constant counts as not
     * near.
     */
    private boolean dealDistance(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        LocationManager.LocationParms location = LocationManager.LocationParms.getInstance();
        return AMapUtils.calculateLineDistance(latLng, new LatLng(location.getLatitude(), location.longitude)) < Constance.MAX_AUTO_FINISH_DISTANCE;
    }

    /*
        处理导航和计算路线

     */
    private void calculate() {
        // Overlays from an earlier plan come off the map before the new plan is drawn.
        clearRoute();
        Run.onUiAsync(() -> showLoadingText("正在规划路线"));
        UserInfoModel userInfo = getUserInfo();
        // The truck profile is built from the cached user info so the route planner can apply
        // vehicle restrictions.
        AMapCarInfo carInfo = new AMapCarInfo();
        carInfo.setCarType("1");//设置车辆类型
        carInfo.setCarNumber(userInfo.getCarLicense());//设置车牌号码
        carInfo.setVehicleSize("4");//设置车辆大小
        carInfo.setVehicleLoad(userInfo.getWeight());//货车承载，单位是吨
        carInfo.setVehicleWeight(userInfo.getLoads());//设置货车总重量，单位是吨
        carInfo.setVehicleLength(userInfo.getLength());//设置货车车身长度，单位是米
        carInfo.setVehicleWidth(userInfo.getWidth());//设置货车车身宽度，单位是米
        carInfo.setVehicleHeight(userInfo.getHeight());//设置货车车身高度，单位是米
        carInfo.setVehicleAxis(userInfo.getAxisNums());//设置货车车轴数目
        carInfo.setVehicleLoadSwitch(true);
        carInfo.setRestriction(true);
        carInfo.setVehicleLoadSwitch(true);
        mAMapNavi.setCarInfo(carInfo);
        //路线规划策略
        int strategy = 0;
        // If strategyConvert throws, the plan uses strategy 0.
        try {
            strategy = mAMapNavi.strategyConvert(true, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //计算路线
        mAMapNavi.calculateDriveRoute(startList, endList, wayList, strategy);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRouteMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mRouteMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mRouteMapView.onSaveInstanceState(outState);
    }

    /**
     * 清空缓存数据
     */
    @Override
    protected void onDestroy() {
        // The lists and overlays are emptied, the map view is destroyed, and then the navi engine
        // is released. Removing the listener first keeps late engine callbacks out of a destroyed
        // activity.
        startList.clear();
        wayList.clear();
        endList.clear();
        routeOverlays.clear();
        mRouteMapView.onDestroy();
        if (mAMapNavi != null) {
            mAMapNavi.removeAMapNaviListener(this);
            mAMapNavi.destroy();
        }
        // Removing the location callback ends dealWhetherChangeStatus calls after destruction.
        if (callBack != null) {
            LocationManager.removeCallBack(callBack);
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_navigation;
    }

    @Override
    public int getStatusBarColor() {
        return android.R.color.transparent;
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Opens RouteNaviActivity with the gps extra set to true.
        tv_navigation.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), RouteNaviActivity.class);
            intent.putExtra("gps", true);
            startActivity(intent);
        });
        // The slider is blanked and disabled as soon as a slide completes, which blocks a second
        // submit. It stays that way until a new detail or showError resets it. The requested flg
        // is always one step past the current flg, from "01" up to "05".
        slide_view.setOnSlideCompleteListener(slideView -> {
            slideView.setText("");
            slideView.setEnabled(false);
            if (bean == null) {
                return;
            }
            String flg = bean.getFlg();
            if ("01".equals(flg)) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("deliveryDetailCode", bean.getFactory().getDeliveryDetailCode());
                hashMap.put("flg", "02");
                mPresenter.changeDriveStatus(hashMap);
            } else if ("02".equals(flg)) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("deliveryDetailCode", bean.getFactory().getDeliveryDetailCode());
                hashMap.put("flg", "03");
                mPresenter.changeDriveStatus(hashMap);
            } else if ("03".equals(flg)) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("deliveryDetailCode", bean.getFactory().getDeliveryDetailCode());
                hashMap.put("flg", "04");
                mPresenter.changeDriveStatus(hashMap);
            } else if ("04".equals(flg)) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("deliveryDetailCode", bean.getFactory().getDeliveryDetailCode());
                hashMap.put("flg", "05");
                mPresenter.changeDriveStatus(hashMap);
            }
        });
        // Calls the factory telephone number from the current detail.
        tvCallOem.setOnClickListener(view -> {
            DeviceUtils.callPhone(mContext, bean.getFactory().getFactoryTel());
        });
        // Calls the buyers' first number, or the second one if the first is empty, and reports the
        // call through addCellCount. Type "01" uses the buyers and any other type uses the change.
        tvCallReceive.setOnClickListener(view -> {
            String tel;
            DriveDetailBean.BuyersBean buyersBean;
            if ("01".equals(bean.getType())) {
                buyersBean = bean.getBuyers();
            } else {
                buyersBean = bean.getChange();
            }
            tel = buyersBean.getBuyersTel1();
            if (TextUtils.isEmpty(tel)) {
                tel = buyersBean.getBuyersTel2();
            }
            DeviceUtils.callPhone(mContext, tel);
            HashMap<String, String> params = new HashMap<>();
            params.put("deliveryDetailCode", bean.getFactory().getDeliveryDetailCode());
            mPresenter.addCellCount(params);
        });
        tvCallControl.setOnClickListener(view -> {
            if (bean == null) {
                return;
            }
            // The dialog is built once. Its listeners read bean at click time, so they act on the
            // latest detail.
            if (callControlDialog == null) {
                callControlDialog = new CallControlDialog(mContext);
                callControlDialog.setOnCancelListener((View.OnClickListener) view1 -> {
                    DeviceUtils.callPhone(mContext, getUserInfo().getSystemCalls());
                    callControlDialog.dismiss();
                });
                // A destination change can be applied for only at flg "04" and only for type "01".
                // Any other type has already been changed.
                callControlDialog.setOnConfirmListener(view1 -> {
                    String type = bean.getType();
                    if (!bean.getFlg().equals("04")) {
                        ToastUtils.showToast("未到工地，无法申请目的地变更！");
                    } else if ("01".equals(type)) {
                        ApplyChangeAct.show(mContext, bean.getFactory().getDeliveryDetailCode());
                        callControlDialog.dismiss();
                    } else {
                        ToastUtils.showToast("您已经申请过目的地变成，无法再进行变更！");
                    }
                });
            }
            callControlDialog.show();
        });
        // Ends work by sending flg "02" together with the last fix's coordinates. The success
        // branch in getSuccess updates the view and the cached user info.
        tvEndWork.setOnClickListener(view -> {
            LocationManager.LocationParms instance = LocationManager.LocationParms.getInstance();
            double latitude = instance.latitude;
            double longitude = instance.longitude;
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("flg", "02");
            hashMap.put("log", String.valueOf(longitude));
            hashMap.put("lat", String.valueOf(latitude));
            mPresenter.switchReceive(hashMap);
        });
        tvApplyBack.setOnClickListener(view -> {
            if (bean != null) {
                ApplyChangeAct.show(mContext, bean.getFactory().getDeliveryDetailCode());
            }
        });
        ivBack.setOnClickListener(view -> {
            onBackPressed();
        });
        // Shows the detail's QR code url.
        tv_code.setOnClickListener(view -> {
            if (bean != null) {
                CodeActivity.show(mContext, bean.getQrCodeUrl());
            }
        });
    }


    /**
     * 初始化导航成功
     */
    @Override
    public void onInitNaviSuccess() {
        // The first detail request is made here, once the engine is ready, and not in initData.
        mPresenter.getDriveDetail(true);
    }

    @Override
    public void onInitNaviFailure() {

    }

    /**
     * 导航定位变化，接近目标点时自动切换状态
     */
    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        // Same thresholds as dealWhetherChangeStatus, but inclusive (<= 100 m), and applied to the
        // navigation fix. On arrival, GPS is stopped and the engine destroyed and replaced.
        // TYPE_FINISH_NAVIGATION is posted before the status request, which is sent only when the
        // location callback has not asked for it already.
        if (bean == null) {
            return;
        }
        // Unlike dealWhetherChangeStatus, this handler reads the navigation fix and not the
        // LocationParms singleton. Only flg "01" and "03" are handled.
        NaviLatLng coord = aMapNaviLocation.getCoord();
        String flg = bean.getFlg();
        LatLng latLng = new LatLng(coord.getLatitude(), coord.getLongitude());
        if ("01".equals(flg)) {
            DriveDetailBean.FactoryBean factory = bean.getFactory();
            if (AMapUtils.calculateLineDistance(new LatLng(factory.getFactoryLat(), factory.getFactoryLog()), latLng) <= Constance.MAX_AUTO_FINISH_DISTANCE) {
                finishNavigation();
                requestAutoStatus("02");
            }
        } else if ("03".equals(flg)) {
            // The type test here is written the other way round: "02" picks the change and any
            // other type picks the buyers.
            DriveDetailBean.BuyersBean buyersBean;
            if ("02".equals(bean.getType())) {
                buyersBean = bean.getChange();
            } else {
                buyersBean = bean.getBuyers();
            }
            if (AMapUtils.calculateLineDistance(new LatLng(buyersBean.getBuyersLat(), buyersBean.getBuyersLog()), latLng) <= Constance.MAX_AUTO_FINISH_DISTANCE) {
                finishNavigation();
                requestAutoStatus("04");
            }
        }
    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    /**
     * 结束模拟导航
     */
    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        // The map drops the previous overlay references; calculate has already removed those
        // overlays from the map.
        routeOverlays.clear();
        HashMap<Integer, AMapNaviPath> paths = mAMapNavi.getNaviPaths();
        // Ids without a path in getNaviPaths are skipped. drawRoutes sets calculateSuccess only
        // when at least one path is drawn.
        for (int i = 0; i < ints.length; i++) {
            AMapNaviPath path = paths.get(ints[i]);
            if (path != null) {
                drawRoutes(ints[i], path);
            }
        }
        changeRoute();
    }

    /**
     * calculateSuccess is reset so that a later changeRoute does not select a stale route.
     */
    @Override
    public void onCalculateRouteFailure(int i) {
        calculateSuccess = false;
        hideLoading();
        ToastUtils.showToast("路径规划失败，请退出当前页面重新进入");
    }


    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    /**
     * 导航过程中信息更新
     */
    @Override
    public void onNaviInfoUpdate(NaviInfo aMapNaviInfo) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapCameraInfo, AMapNaviCameraInfo aMapCameraInfo1, int i) {

    }


    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    public void changeRoute() {
        hideLoading();
        // If no route was drawn, a toast is shown and neither a route is selected nor mileage
        // reported.
        if (!calculateSuccess) {
            Toast.makeText(this, "请先算路", Toast.LENGTH_SHORT).show();
            return;
        }
        // SparseArray keeps its keys sorted, so keyAt(0) is the lowest drawn route id.
        chooseRouteSuccess = true;
        //选择添加到地图上的第一条路线
        mAMapNavi.selectRouteId(routeOverlays.keyAt(0));
        dealRouteSuccess();
    }

    /**
     * Reports the selected route for the current leg. It shows the distance and time, fills upMap,
     * and either uploads mileage or takes the screenshot path. Flg "01" with replace "02" and flg
     * "03" with type "02" use the screenshot path.
     */
    private void dealRouteSuccess() {
        String flg = bean.getFlg();
        AMapNaviPath naviPath = mAMapNavi.getNaviPath();
        float mile = naviPath.getAllLength();
        // getAllLength is in metres and mileage is in kilometres. For example, 15600 m gives about
        // 15.6 km and is shown as "15.60". upMap gets the unrounded double.
        Double mileage = (double) (mile * 1.0f/1000);
        BigDecimal km = new BigDecimal(mileage);
        if ("01".equals(flg)) {
            BigDecimal round = km.setScale(2, BigDecimal.ROUND_HALF_UP);
            tvKm.setText("距离："+round+"公里");
            tv_time.setText(AmapUtils.getMapTime(naviPath.getAllTime()));

            upMap = new HashMap<>();
            upMap.put("deliveryDetailCode", bean.getFactory().getDeliveryDetailCode());
            upMap.put("mileage", String.valueOf(mileage));
            upMap.put("flg", "01");
            upMap.put("time", String.valueOf(naviPath.getAllTime()));

            // The screenshot path sends upMap later, from the file-upload success in getSuccess,
            // and not through uploadMileage.
            if ("02".equals(bean.getReplace())) {
                screenShotAndUpload();
            } else {
                Run.onUiAsync(() -> showLoadingText("正在上传里程"));
                mPresenter.uploadMileage(upMap);
            }
        } else if ("03".equals(flg)) {
            String type = bean.getType();

            BigDecimal round = km.setScale(2, BigDecimal.ROUND_HALF_UP);
            tvKm.setText("距离："+round+"公里");
            tv_time.setText(AmapUtils.getMapTime(naviPath.getAllTime()));

            upMap = new HashMap<>();
            upMap.put("deliveryDetailCode", bean.getFactory().getDeliveryDetailCode());
            upMap.put("mileage", String.valueOf(mileage));
            // The flg reported for this leg depends on the type: "03" (sent with a screenshot) for
            // type "02", and "02" (mileage only) for any other type.
            if ("02".equals(type)) {
                upMap.put("flg", "03");
                upMap.put("time", String.valueOf(naviPath.getAllTime()));
                screenShotAndUpload();
            } else {
                Run.onUiAsync(() -> showLoadingText("正在上传里程"));
                upMap.put("flg", "02");
                upMap.put("time", String.valueOf(naviPath.getAllTime()));
                mPresenter.uploadMileage(upMap);
            }
        }
    }

    /**
     * 截屏上传图片
     */
    private void screenShotAndUpload() {
        // The map screenshot arrives asynchronously. It is combined with the overlay views, saved
        // to a file, and uploaded as a set holding one path, which leads to the
        // NET_POST_FILE_UPLOAD branch.
        Run.onUiAsync(() -> showLoadingText("正在获取轨迹图"));
        mAmap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                bitmap = AmapUtils.getMapAndViewScreenShot(bitmap, ll_screen, mRouteMapView, ll_top, ll_behavior);
                File file = SavePhotoUtils.saveBitmap(bitmap);

                HashSet<String> pathSet = new HashSet<>();
                pathSet.add(file.getAbsolutePath());
                mPresenter.fileUpLoadApply(pathSet);
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int i) {

            }
        });
    }


    private void drawRoutes(int routeId, AMapNaviPath path) {
        calculateSuccess = true;
        // Each drawn route resets the tilt to 0 and is added without traffic colouring.
        mAmap.moveCamera(CameraUpdateFactory.changeTilt(0));
        RouteOverLay routeOverLay = new RouteOverLay(mAmap, path, this);
        routeOverLay.setTrafficLine(false);
        routeOverLay.addToMap();
        routeOverlays.put(routeId, routeOverLay);
    }

    /**
     * Each overlay is taken off the map before the array is emptied. Emptying alone would leave
     * the lines drawn.
     */
    private void clearRoute() {
        for (int i = 0; i < routeOverlays.size(); i++) {
            RouteOverLay routeOverlay = routeOverlays.valueAt(i);
            routeOverlay.removeFromMap();
        }
        routeOverlays.clear();
    }


    /**
     * Starts this screen. isPush is carried as an extra and read in initData and onNewIntent.
     */
    public static void show(Context context, boolean isPush) {
        Intent intent = new Intent(context, NavigationAct.class);
        intent.putExtra(KEY_PUSH, isPush);
        context.startActivity(intent);
    }

    /**
     * An applied destination change reloads the detail, so the new type and change are shown.
     */
    @Subscribe
    public void onApplyChange(EventMessage message) {
        if (message.getType() == EventType.TYPE_APPLY_CHANGE) {
            mPresenter.getDriveDetail(false);
        }
    }


    /**
     * Returning true opts into the base class's EventBus binding, which onApplyChange depends on.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
}
