/*
 * Runs the driver's delivery screen: it loads the current delivery detail, shows what the driver
 * should do next, plans a truck route on an AMap map, and reports the route's length and time.
 * Control starts in initData, which registers this screen with the shared AMapNavi instance;
 * onInitNaviSuccess then asks the presenter for the detail, and getSuccess hands it to
 * dispatchStates. dispatchStates picks a layout by the flg status and, for the waiting, en-route
 * and recall states, fills startList and endList and calls calculate. The navigation callbacks
 * then draw the route, select it and upload the mileage. Sliding the SlideView posts the next
 * status, and a success reply reloads the detail.
 */
package com.teldevex.driver.navition;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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
import com.teldevex.beanlib.navigation.DriveDetailBean;
import com.teldevex.beanlib.user.UserInfoModel;
import com.teldevex.common.base.BaseActivity;
import com.teldevex.common.event.EventMessage;
import com.teldevex.common.event.EventType;
import com.teldevex.common.manager.LocationManager;
import com.teldevex.common.net.helper.Constance;
import com.teldevex.common.utils.DeviceUtils;
import com.teldevex.common.utils.SPUtil;
import com.teldevex.common.utils.ToastUtils;
import com.teldevex.driver.R;
import com.teldevex.driver.navition.mvp.NavigationContract;
import com.teldevex.driver.navition.mvp.NavigationPresenter;
import com.teldevex.driver.stroke.StrokeDetailAct;
import com.teldevex.driver.utils.AmapUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.qiujuer.genius.kit.handler.Run;

import ng.max.slideview.SlideView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as both the presenter's view and the AMapNavi listener, so the network replies and the
 * route callbacks both come back to this one object.
 */
public class NavigationActNew extends BaseActivity<NavigationContract.Presenter> implements
        AMapNaviListener, NavigationContract.View {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.teldevex.common.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_navigation)
    TextView tvNavigation;
    @BindView(R.id.tv_pro_name)
    TextView tvProName;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_call_receive)
    TextView tvCallReceive;
    @BindView(R.id.slide_view)
    SlideView slideView;
    @BindView(R.id.tv_error_type)
    TextView tvErrorTitle;
    @BindView(R.id.tv_error_type_red)
    TextView tvErrorContent;
    @BindView(R.id.tv_error_go)
    TextView tvErrorGo;

    /**
     * Last delivery detail from the presenter; null until the first reply, and the slide, code and
     * mileage handlers all read it.
     */
    private DriveDetailBean data;
    private AMap mAmap;
    private Marker mStartMarker;
    private Marker mEndMarker;
    private NaviLatLng startLatlng;
    private NaviLatLng endLatlng;
    private List<NaviLatLng> startList = new ArrayList<>();
    /**
     * 途经点坐标集合
     */
    private List<NaviLatLng> wayList = new ArrayList<>();
    /**
     * 终点坐标集合［建议就一个终点］
     */
    private List<NaviLatLng> endList = new ArrayList<>();
    /**
     * 保存当前算好的路线
     */
    private SparseArray<RouteOverLay> routeOverlays = new SparseArray<RouteOverLay>();
    /**
     * Set true only in drawRoutes and false only on a route failure; changeRoute refuses to select
     * a route while it is false.
     */
    private boolean calculateSuccess;
    private boolean chooseRouteSuccess;
    private AMapNavi mAMapNavi;
    private LocationManager.OnLocationCallBack callBack;
    /**
     * Intent extra that tells the screen it was opened from a push; it is read in initData and
     * onNewIntent.
     */
    private static final String KEY_PUSH = "key_is_push";
    /**
     * Starts this screen with the push flag stored under KEY_PUSH.
     */
    public static void show(Context context, boolean isPush) {
        Intent intent = new Intent(context, NavigationActNew.class);
        intent.putExtra(KEY_PUSH, isPush);
        context.startActivity(intent);
    }

    @BindView(R.id.navi_view)
    MapView mRouteMapView;
    @BindView(R.id.ll_container)
    RelativeLayout llContainer;
    @BindView(R.id.ll_home_title)
    RelativeLayout llHomeTitle;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.ll_behavior)
    LinearLayout llBehavior;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.ll_screen)
    RelativeLayout llScreen;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    /**
     * Last known location holder, fetched in dispatchStates; the en-route and recall branches read
     * it later, so they depend on dispatchStates having set it first.
     */
    private LocationManager.LocationParms instance;

    /**
     * The map view gets its lifecycle calls by hand: it is created here, and onResume, onPause,
     * onSaveInstanceState and onDestroy forward the rest.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRouteMapView.onCreate(savedInstanceState);

    }

    /**
     * Sets up the presenter and navigator but requests no data itself; the first detail request
     * waits for onInitNaviSuccess.
     */
    @Override
    public void initData() {
        super.initData();
        deletePush();
        tvTitle.setText("行程中");
        isPush = getIntent().getBooleanExtra(KEY_PUSH, false);
        mPresenter = new NavigationPresenter(this);

        //单例模式
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        // The navigator is a shared singleton, so this listener is removed again in onDestroy.
        mAMapNavi.addAMapNaviListener(this);

        /**
         * 添加路线view
         */
        mAmap = mRouteMapView.getMap();

        // Both markers start with no position; each dispatch branch that plans a route moves them
        // to its start and end points.
        mStartMarker = mAmap.addMarker(new MarkerOptions());
        mEndMarker = mAmap.addMarker(new MarkerOptions());
    }

    /**
     * A new push for an already open screen re-reads the push flag, reloads the detail and clears
     * the stored notification.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isPush = intent.getBooleanExtra(KEY_PUSH, false);
        if (mPresenter != null) {
            mPresenter.getDriveDetailNew(true);
        }
        deletePush();
    }

    /**
     * Cancels the notification whose id was saved in preferences; the default of 0 means no id was
     * saved, so nothing is cancelled.
     */
    private void deletePush() {
        int notificationId = (int) SPUtil.get(mContext, Constance.SP_RECEIVE_NAVIGATION_CHANGE_ID, 0);
        if (notificationId != 0) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        ivBack.setOnClickListener(view -> onBackPressed());
        // Each completed slide disables the control until a reply: success reloads or leaves the
        // screen, and showError re-enables it.
        slideView.setOnSlideCompleteListener(view -> {
            view.setText("");
            view.setEnabled(false);
            if (data == null) {
                return;
            }
            // Status flow driven by the slide: flg 00 posts 03, 03 posts 04 and 04 posts 05; any
            // other flg sends nothing and leaves the slide disabled.
            String flg = data.getFlg();
            //离厂-抵达工地
            if ("00".equals(flg)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("deliveryDetailCode", data.getFactory().getDeliveryDetailCode());
                params.put("flg", "03");
                mPresenter.changeDriveStatusNew(params);
            } else if ("03".equals(flg)) {
                //抵达工地-卸货
                HashMap<String, String> params = new HashMap<>();
                params.put("deliveryDetailCode", data.getFactory().getDeliveryDetailCode());
                params.put("flg", "04");
                mPresenter.changeDriveStatusNew(params);
            } else if ("04".equals(flg)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("deliveryDetailCode", data.getFactory().getDeliveryDetailCode());
                params.put("flg", "05");
                mPresenter.changeDriveStatusNew(params);
            }
        });
        // Opens the route navigation screen with the gps extra set to true.
        tvNavigation.setOnClickListener(view -> {
            Intent gpsIntent = new Intent(getApplicationContext(), RouteNaviActivity.class);
            gpsIntent.putExtra("gps", true);
            startActivity(gpsIntent);
        });
        // The phone number comes from the buyers record when type is 01, otherwise from the change
        // record.
        tvCallReceive.setOnClickListener(v -> {
            String tel = null;
            DriveDetailBean.BuyersBean buyer;
            if ("01".equals(data.getType())) {
                buyer = data.getBuyers();
            } else {
                buyer = data.getChange();
            }
            // Tel1 is preferred; Tel2 is used only when Tel1 is null or empty.
            tel = buyer.getBuyersTel1();
            if (TextUtils.isEmpty(tel)) {
                tel = buyer.getBuyersTel2();
            }
            DeviceUtils.callPhone(mContext, tel);
        });

        // Ignored until a detail has loaded, because the QR code URL comes from it.
        tvCode.setOnClickListener(v -> {
            if (null != data) {
                CodeActivity.show(mContext, data.getQrCodeUrl());
            }
        });
    }

    /**
     * Routes each network reply by its request code; codes not listed here only get the base class
     * handling.
     */
    @Override
    public void getSuccess(int code, BaseBean bean) {
        super.getSuccess(code, bean);
        switch (code) {
            case Constance.NET_POST_UPLOAD_MILEAGE:
                hideLoading();
                break;
            //滑动触发状态发生改变
            case Constance.NET_POST_CHANGE_DRIVE_STATUS:
                // Ends the loading that the slide request showed.
                hideLoading();
                ToastUtils.showToast(bean.getMsg());
                // data still holds the flag from before the change, since it is only replaced by a
                // detail reply; 04 here means 05 was just posted, so the delivery is over and the
                // screen hands off to the stroke detail page.
                if ("04".equals(data.getFlg())) {
                    StrokeDetailAct.Companion.show(mContext, data.getBuyers().getDeliveryDetailCode(), true);
                    finish();
                } else {
                    mPresenter.getDriveDetailNew(false);
                }
                hideLoading();
                break;
            // A new detail replaces data and rebuilds the whole layout and route.
            case Constance.NET_POST_DRIVE_DETAIL_NEW:
                //请求到数据设置布局，默认覆盖物不动
                dispatchStates((DriveDetailBean) bean.getData());
                break;
        }
    }

    /**
     * Only a failed status change is handled here: the slide is rearmed and its label is set again
     * from the current flg.
     */
    @Override
    public void showError(int code, Throwable e) {
        super.showError(code, e);
        //滑动触发失败
        if (code == Constance.NET_POST_CHANGE_DRIVE_STATUS) {
            slideView.setEnabled(true);
            slideView.setProgress(0);
            // The labels match the ones the dispatch branches set, so a failed slide looks the
            // same as before the attempt.
            if (data != null) {
                String changeFlg = data.getFlg();
                if ("00".equals(changeFlg)) {
                    slideView.setText("\u53f3\u6ed1 \u5df2\u79bb\u5382");
                } else if ("03".equals(changeFlg)) {
                    slideView.setText("\u53f3\u6ed1 \u5df2\u62b5\u8fbe\u5de5\u5730");
                } else if ("04".equals(changeFlg)) {
                    slideView.setText("\u53f3\u6ed1 \u5df2\u5378\u8d27");
                }
            }
        }
    }

    /**
     * Order matters: data is stored first, the view is reset, the point lists are emptied, and
     * only then does a branch add new points and plan.
     */
    private void dispatchStates(DriveDetailBean data) {
        this.data = data;
        //reset page
        resetView();
        // Points of an earlier detail are dropped, so each plan has one start and one end.
        startList.clear();
        endList.clear();
        tvProName.setText(data.getFactory().getProductName());
        // Reads the singleton location once per detail; the camera is centred on it before any
        // route exists.
        instance = LocationManager.LocationParms.getInstance();
        mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(instance.getLatitude(), instance.getLongitude())));
        // Status codes: 10 recall, 11 cancelled, 04 and 05 arrival and completion, 00 waiting at
        // the factory, 03 en route to the site; any other flg only gets the reset view and no
        // route.
        String flg = data.getFlg();
        //被召回
        if ("10".equals(flg)) {
            dispatchRecall(data);
            //被取消
        } else if ("11".equals(flg)) {
            dispatchCancelEvent();
            //卸货完成的状态
        } else if ("04".equals(flg) || "05".equals(flg)) {
            dispatchEndEvent(data, flg);
        } else {
            if ("00".equals(flg)) {
                //前排的等待状态
                dispatchWaitEvent(data);
            } else if ("03".equals(flg)) {
                //进厂完成-->去卸货地点,闲置状态
                dispatchRoadEvent(data);
            }
        }
    }

    /**
     * 恢复到最初状态
     */
    private void resetView() {
        // Puts the slide, the status box and the title colours back to their defaults so that no
        // state from an earlier status carries over.
        slideView.setEnabled(true);
        slideView.setProgress(0);

        llContainer2.setVisibility(View.GONE);
        tvErrorGo.setVisibility(View.GONE);
        tvErrorContent.setVisibility(View.GONE);

        tvErrorTitle.setVisibility(View.VISIBLE);
        tvErrorTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_33));
        tvErrorContent.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff5));
    }

    /**
     * 公路距离
     *
     * @param data
     */
    private void dispatchRoadEvent(DriveDetailBean data) {
        // Plans from the driver's current position, not the factory, to the buyer or change site
        // picked by type.
        String type = data.getType();
        llContainer2.setVisibility(View.GONE);
        slideView.setVisibility(View.VISIBLE);
        slideView.setEnabled(true);
        slideView.setProgress(0);
        slideView.setText("\u53f3\u6ed1 \u5df2\u62b5\u8fbe\u5de5\u5730");
        DriveDetailBean.BuyersBean buyer;
        if ("01".equals(type)) {
            buyer = data.getBuyers();
        } else {
            buyer = data.getChange();
        }

        // Coordinates are passed in latitude, longitude order from the buyer fields.
        endLatlng = new NaviLatLng(buyer.getBuyersLat(), buyer.getBuyersLog());
        mEndMarker.setPosition(new LatLng(buyer.getBuyersLat(), buyer.getBuyersLog()));
        startLatlng = new NaviLatLng(instance.getLatitude(), instance.getLongitude());
        mStartMarker.setPosition(new LatLng(instance.getLatitude(), instance.getLongitude()));

        startList.add(startLatlng);
        endList.add(endLatlng);
        tvLocation.setText(buyer.getBuyersAddress());

        // Only a pushed 02-type order gets the string resource at 14sp; every other case shows the
        // short escaped label at 20sp.
        if (isPush && "02".equals(type)) {
            tvNavigation.setText(R.string.s_navigation_new);
            tvNavigation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            tvNavigation.setText("\u51fa\u53d1");
            tvNavigation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
        calculate();
    }

    /**
     * 等待装车事件
     *
     * @param data
     */
    private void dispatchWaitEvent(DriveDetailBean data) {
        // Plans from the factory to the site, because the truck has not left yet.
        int waitCount = data.getNum();
        slideView.setVisibility(View.VISIBLE);
        slideView.setEnabled(true);
        slideView.setProgress(0);
        slideView.setText("\u53f3\u6ed1 \u5df2\u79bb\u5382");

        //前面有车排队时，才显示等待标题排队数量
        if (waitCount != 0) {
            // The box shows the queue, e.g. num 3 puts 3 into the waiting text; with num 0 the box
            // stays hidden from resetView.
            llContainer2.setVisibility(View.VISIBLE);
            tvErrorContent.setVisibility(View.VISIBLE);
            tvErrorTitle.setText("\u8bf7\u60a8\u8010\u5fc3\u7b49\u5f85\u88c5\u8f66,");
            tvErrorContent.setText("\u60a8\u524d\u9762\u8fd8\u6709" + waitCount + "\u8f66\u5728\u7b49\u5f85");
        }

        DriveDetailBean.BuyersBean buyer;
        if ("01".equals(data.getType())) {
            buyer = data.getBuyers();
        } else {
            buyer = data.getChange();
        }
        tvLocation.setText(buyer.getBuyersAddress());

        // Start is the factory and end is the buyer or change site chosen by type 01.
        DriveDetailBean.FactoryBean factory = data.getFactory();
        endLatlng = new NaviLatLng(buyer.getBuyersLat(), buyer.getBuyersLog());
        mEndMarker.setPosition(new LatLng(buyer.getBuyersLat(), buyer.getBuyersLog()));

        startLatlng = new NaviLatLng(factory.getFactoryLat(), factory.getFactoryLog());
        mStartMarker.setPosition(new LatLng(factory.getFactoryLat(), factory.getFactoryLog()));

        startList.add(startLatlng);
        endList.add(endLatlng);
        calculate();
    }

    /**
     * 卸货完成事件
     *
     * @param data
     */
    private void dispatchEndEvent(DriveDetailBean data, String flg) {
        // No route is planned in either end state, so the lists emptied in dispatchStates stay
        // empty.
        llContainer2.setVisibility(View.VISIBLE);
        slideView.setVisibility(View.GONE);
        // 04 keeps the slide for the unload step and shows the call button; 05 hides the slide and
        // title and shows only the completion text.
        if ("04".equals(flg)) {
            slideView.setVisibility(View.VISIBLE);
            slideView.setEnabled(true);
            slideView.setProgress(0);
            slideView.setText("\u53f3\u6ed1 \u5df2\u5378\u8d27");

            tvErrorTitle.setText("\u60a8\u5df2\u5230\u8fbe\u5de5\u5730,");
            tvErrorContent.setVisibility(View.VISIBLE);
            tvErrorContent.setText("请您联系工地收料员");
            tvCallReceive.setVisibility(View.VISIBLE);
        } else {
            tvErrorContent.setVisibility(View.VISIBLE);
            tvErrorContent.setText("\u60a8\u5df2\u7ecf\u5b8c\u6210\u672c\u5355");
            tvErrorTitle.setVisibility(View.GONE);
            slideView.setVisibility(View.GONE);
        }
    }

    @BindView(R.id.ll_container2)
    LinearLayout llContainer2;
    /**
     * Set only by a cancelled order; onDestroy cancels it so the countdown can't call
     * onBackPressed after the screen is gone.
     */
    private CountDownTimer countDownTimer;

    /**
     * 取消事件
     */
    private void dispatchCancelEvent() {
        // Swaps the title and content colours from resetView and starts the ten second return.
        llContainer2.setVisibility(View.VISIBLE);
        tvSecond.setVisibility(View.VISIBLE);
        tvErrorTitle.setText("\u60a8\u7684\u4efb\u52a1\u5df2\u88ab\u53d6\u6d88");
        tvErrorContent.setVisibility(View.VISIBLE);
        tvErrorTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff5));
        tvErrorContent.setTextColor(ContextCompat.getColor(mContext, R.color.color_33));
        tvErrorContent.setText("10秒后将返回首页");
        slideView.setVisibility(View.GONE);
        startTimerAndBack();
    }

    /**
     * Ten seconds in one second steps; when it ends the timer clears itself and leaves through
     * onBackPressed.
     */
    private void startTimerAndBack() {
        countDownTimer = new CountDownTimer(10 * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 8990 ms left shows 8.
                tvSecond.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                countDownTimer.cancel();
                countDownTimer = null;
                onBackPressed();
            }
        };
        countDownTimer.start();
    }

    /**
     * True when the screen came from a push or got a navigation change event; it only changes the
     * navigation button in dispatchRoadEvent.
     */
    private boolean isPush;

    /**
     * 召回事件
     *
     * @param data
     */
    private void dispatchRecall(DriveDetailBean data) {
        // A recall hides the slide and plans from the current position back to the factory; the go
        // button opens the route navigation screen.
        llContainer2.setVisibility(View.VISIBLE);
        tvErrorGo.setVisibility(View.VISIBLE);
        tvErrorGo.setOnClickListener(v -> {
            Intent gpsIntent = new Intent(getApplicationContext(), RouteNaviActivity.class);
            gpsIntent.putExtra("gps", true);
            startActivity(gpsIntent);
        });
        tvErrorContent.setVisibility(View.VISIBLE);
        tvErrorTitle.setVisibility(View.GONE);
        tvErrorContent.setText("\u60a8\u7684\u8f66\u8f86\u5df2\u7ecf\u88ab\u53ec\u56de");
        slideView.setVisibility(View.GONE);
        // The factory becomes the end point, reversing the direction used in dispatchWaitEvent.
        DriveDetailBean.FactoryBean factory = data.getFactory();
        endLatlng = new NaviLatLng(factory.getFactoryLat(),
                factory.getFactoryLog());
        mEndMarker.setPosition(new LatLng(factory.getFactoryLat(), factory.getFactoryLog()));
        startLatlng = new NaviLatLng(instance.getLatitude(), instance.getLongitude());
        mStartMarker.setPosition(new LatLng(instance.getLatitude(), instance.getLongitude()));
        startList.add(startLatlng);
        endList.add(endLatlng);
        calculate();
    }

    /**
     * Asks AMapNavi for a truck route between startList and endList; the result arrives through
     * onCalculateRouteSuccess or onCalculateRouteFailure.
     */
    private void calculate() {
        // Old overlays are removed from the map first, so the lines of two plans are never drawn
        // together.
        clearRoute();
        Run.onUiAsync(() -> showLoadingText("正在规划路线"));

        // The truck size, weights and axle count come from the stored user profile, with plate
        // type 1.
        UserInfoModel userInfo = getUserInfo();
        AMapCarInfo carInfo = new AMapCarInfo();
        carInfo.setCarType("1");//设置号牌种类
        carInfo.setCarNumber(userInfo.getCarLicense());//设置号牌
        carInfo.setVehicleSize(userInfo.getVehicleSize());//车辆大小
        carInfo.setVehicleLoad(userInfo.getWeight());//车辆载重
        carInfo.setVehicleWeight(userInfo.getLoads());//车辆总重
        carInfo.setVehicleLength(userInfo.getLength());//车辆长(米)
        carInfo.setVehicleWidth(userInfo.getWidth());//车辆宽(米)
        carInfo.setVehicleHeight(userInfo.getHeight());//车辆高(米
        carInfo.setVehicleAxis(userInfo.getAxisNums());//车辆轴数
        carInfo.setVehicleLoadSwitch(true);//允许货车类型导航
        carInfo.setRestriction(true);
        carInfo.setVehicleLoadSwitch(true);
        mAMapNavi.setCarInfo(carInfo);
        // If strategyConvert throws, the default of 0 is passed as the strategy and planning still
        // goes ahead.
        int strategyFlag = 0;
        try {
            strategyFlag = mAMapNavi.strategyConvert(true, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAMapNavi.calculateDriveRoute(startList, endList, wayList, strategyFlag);
    }

    /**
     * 清除地图上已画的路线
     */
    private void clearRoute() {
        // Each overlay is taken off the map before the array is emptied; clearing alone would
        // leave the lines drawn.
        for (int i = 0; i < routeOverlays.size(); i++) {
            routeOverlays.valueAt(i).removeFromMap();
        }
        routeOverlays.clear();
    }

    @Override
    public void onInitNaviFailure() {
        ToastUtils.showToast("失败");
    }

    /**
     * Only after the navigator reports it is ready is the first detail requested, so a route is
     * never planned on an uninitialised navigator.
     */
    @Override
    public void onInitNaviSuccess() {
        mPresenter.getDriveDetailNew(true);
    }


    /**
     * Clears the success flag and ends the loading that calculate showed.
     */
    @Override
    public void onCalculateRouteFailure(int errorInfo) {
        calculateSuccess = false;
        hideLoading();
        ToastUtils.showToast("路径规划失败，请退出当前页面重新进入");
    }

    /**
     * Draws only the first returned id that has a path; changeRoute then picks that one route.
     */
    @Override
    public void onCalculateRouteSuccess(int[] ids) {
        routeOverlays.clear();
        /**
         * 显示路线
         */
        HashMap<Integer, AMapNaviPath> paths = mAMapNavi.getNaviPaths();
        // Ids without a path in getNaviPaths are skipped, e.g. ids {12, 13} with only 13 known
        // draws 13.
        for (int i = 0; i < ids.length; i++) {
            AMapNaviPath path = paths.get(ids[i]);
            if (path != null) {
                drawRoutes(ids[i], path);
                break;
            }
        }
        // Called even when no path was drawn; the calculateSuccess guard in changeRoute handles
        // that case.
        changeRoute();
    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    /**
     * Marks planning as successful, flattens the camera tilt, and stores the overlay under its
     * route id so that changeRoute can read the id back.
     */
    private void drawRoutes(int routeId, AMapNaviPath path) {
        calculateSuccess = true;
        mAmap.moveCamera(CameraUpdateFactory.changeTilt(0));
        RouteOverLay routeOverlay = new RouteOverLay(mAmap, path, this);
        routeOverlay.setTrafficLine(false);
        routeOverlay.addToMap();
        routeOverlays.put(routeId, routeOverlay);
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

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
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }


    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviinfo) {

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
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    /**
     * 选择要使用的路线
     */
    public void changeRoute() {
        // Hides the loading before the guard, so the spinner also ends when no route was drawn.
        hideLoading();
        if (!calculateSuccess) {
            Toast.makeText(this, "请先算路", Toast.LENGTH_SHORT).show();
            return;
        }
        chooseRouteSuccess = true;
        // keyAt(0) is the only stored route, since onCalculateRouteSuccess draws just one.
        mAMapNavi.selectRouteId(routeOverlays
                .keyAt(0));// 选中路线
        dealRouteSuccess();
    }

    /**
     * 算完毕出参
     */
    private void dealRouteSuccess() {
        // Reads the selected path, so it must run after selectRouteId.
        AMapNaviPath path = mAMapNavi.getNaviPath();
        float allLength = path.getAllLength();
        // The division is done in float, e.g. 15230 m gives 15.23 km, which is then shown rounded
        // half up to two decimals.
        double km = allLength / 1000;
        BigDecimal rounded = new BigDecimal(km).setScale(2, BigDecimal.ROUND_HALF_UP);
        tvKm.setText("\u8ddd\u79bb\uff1a" + rounded + "\u516c\u91cc");
        String mapTime = AmapUtils.getMapTime(path.getAllTime());
        tvTime.setText(mapTime);
        Run.onUiAsync(() -> showLoadingText("正在上传里程"));
        HashMap<String, String> params = new HashMap<>();
        params.put("deliveryDetailCode", data.getFactory().getDeliveryDetailCode());
        // The raw km value is uploaded, not the two-decimal text shown on screen.
        params.put("mileage", String.valueOf(km));
        params.put("flg", "01");
        params.put("time", String.valueOf(path.getAllTime()));
        mPresenter.uploadMileage(params);
    }

    @BindView(R.id.tv_km)
    TextView tvKm;
    @BindView(R.id.tv_time)
    TextView tvTime;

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
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        mRouteMapView.onSaveInstanceState(bundle);
    }

    /**
     * Stops the timer, clears the lists and overlays, and unregisters from the shared navigator
     * before destroying it.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        startList.clear();
        wayList.clear();
        endList.clear();
        routeOverlays.clear();
        mRouteMapView.onDestroy();
        if (mAMapNavi != null) {
            mAMapNavi.removeAMapNaviListener(this);
            mAMapNavi.destroy();
        }
        if(callBack!=null){
            LocationManager.removeCallBack(callBack);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage eventMessage) {
        // A navigation change event reloads the detail and marks it as a push, so
        // dispatchRoadEvent may show the new-navigation label.
        if (eventMessage.getType() == EventType.TYPE_NAVIGATION_CHANGE) {
            if (mPresenter != null) {
                isPush = true;
                mPresenter.getDriveDetailNew(true);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_navigation_new;
    }

    @Override
    public int getStatusBarColor() {
        return android.R.color.transparent;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }
}
