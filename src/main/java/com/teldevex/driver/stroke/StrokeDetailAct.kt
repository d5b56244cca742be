/*
 * Shows the detail screen for one delivery run and can start truck navigation to the factory.
 * show() puts the run code and a finish flag into the Intent, and initData reads both, creates the
 * presenter and asks it for the run detail. If the flag is set, initData also wires a button that
 * asks the presenter for the factory location. Both replies come back through getSuccess, keyed by
 * request type: detail data fills the views through setDataForView, and location data builds
 * vehicle parameters and opens the map SDK's route page with this activity as its callback.
 */
package com.teldevex.driver.stroke

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Poi
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapNaviParams
import com.amap.api.navi.AmapNaviTheme
import com.amap.api.navi.AmapNaviType
import com.amap.api.navi.INaviInfoCallback
import com.amap.api.navi.model.AMapCarInfo
import com.amap.api.navi.model.AMapNaviLocation
import com.teldevex.beanlib.base.BaseBean
import com.teldevex.beanlib.stroke.StrokeBean
import com.teldevex.beanlib.user.UserInfoModel
import com.teldevex.common.base.BaseActivity
import com.teldevex.common.net.helper.Constance
import com.teldevex.driver.R
import com.teldevex.driver.navition.CodeActivity
import com.teldevex.driver.stroke.mvp.StrokeContract
import com.teldevex.driver.stroke.mvp.StrokePresenter
import com.teldevex.driver.utils.TypeFaceUtils

/**
 * Serves both as the contract view that receives presenter results and as the navigation callback
 * handed to the route page.
 */
class StrokeDetailAct:BaseActivity<StrokeContract.Presenter>(),StrokeContract.View,INaviInfoCallback{

    override fun getLayoutId(): Int {
        return R.layout.activity_stroker_detail
    }

    override fun getStatusBarColor(): Int {
        return android.R.color.transparent
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tv_title).text = "行程详情"
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(
                {
                    onBackPressed()
                }
        )
    }

    override fun initData() {
        super.initData()
        // mPresenter must be assigned before the detail request below and before the factory
        // button can be tapped, because both calls go through it.
        mPresenter = StrokePresenter(this)
        // Null when the extra is absent; the value is sent as the request parameter unchanged.
        val code = intent.getStringExtra(KEY_CODE)
        // The navigation bar appears only when the caller passed true. A missing extra defaults to
        // false, and that case hides the bar explicitly.
        if(intent.getBooleanExtra(KEY_FINISH,false)){
            findViewById<LinearLayout>(R.id.ll_navigation_end).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_go_factory).setOnClickListener{
                    getFactoryInfoAndNavigation()
            }
        }else{
            findViewById<LinearLayout>(R.id.ll_navigation_end).visibility = View.GONE
        }
        // The reply arrives later in getSuccess with type NET_POST_STROKE_DETAIL, not as a return
        // value.
        mPresenter.getStrokeDetail(hashMapOf("deliveryDetailCode" to code))
    }

    /**
     * Only fires the request; navigation starts when the location reply reaches getSuccess.
     */
    private fun getFactoryInfoAndNavigation() {
         mPresenter.getFactoryLocation()
    }

    /**
     * Routes presenter results by request type; any other type gets only the base class handling.
     */
    override fun getSuccess(type: Int, o: BaseBean<*>?) {
        super.getSuccess(type, o)
        when(type){
           Constance.NET_POST_STROKE_DETAIL ->{//数据回显
               // The cast throws if data is null or of another type, because the safe call yields
               // null and a cast to a non-null type then fails.
               val bean = o?.data as StrokeBean
               setDataForView(bean)
           }
           Constance.NET_HOME_FACTORY_LOACATION -> {
               val info = o?.data as UserInfoModel
               // Copies the vehicle's size, load, dimensions and axle count from the reply, and
               // isRestriction turns on restriction handling for the route.
               val carInfo = AMapCarInfo()
               carInfo.vehicleSize = info.vehicleSize
               carInfo.vehicleLoad = info.weight
               carInfo.vehicleWeight = info.loads
               carInfo.vehicleLength = info.length
               carInfo.vehicleWidth = info.width
               carInfo.vehicleHeight = info.height
               carInfo.vehicleAxis = info.axisNums
               carInfo.vehicleLoadSwitch = true
               carInfo.isRestriction = true
               carInfo.setVehicleLoadSwitch(true);
               // The factory coordinates from the reply become the only point given; start and
               // waypoints are passed as null below.
               val endPoi = Poi("我的工厂",
                       LatLng(info.lat, info.lng), "")
               val params = AmapNaviParams(null, null, endPoi, AmapNaviType.DRIVER)
               // 设置白天黑夜主题
               params.theme = AmapNaviTheme.WHITE
               params.setUseInnerVoice(true);
               params.setCarInfo(carInfo);
               // 启动组件导航页面
               AmapNaviPage.getInstance().showRouteActivity(applicationContext, params, this)
           }
        }
    }

    /**
     * 设置数据。。。
     */
    private fun setDataForView(bean: StrokeBean) {
        // The layout depends on two things: whether the run has destination changes and which flg
        // value it carries. Views are mostly only made visible here, so anything not touched keeps
        // its visibility from the layout file.
        findViewById<TextView>(R.id.tv_look_code).setOnClickListener(
                {
                    CodeActivity.show(mContext,bean.qrCodeUrl)
                }
        )
        findViewById<TextView>(R.id.tv_product_name).text = bean.productName
        // Total mileage goes through TypeFaceUtils.setDin instead of being set as plain text.
        TypeFaceUtils.setDin(findViewById<TextView>(R.id.tv_total_km), bean.effectiveMileageSum)
        findViewById<TextView>(R.id.tv_device_code).text = "物流单号：" + bean.deliveryDetailCode
        findViewById<TextView>(R.id.tv_time_receive).text = "接单时间：" + bean.receiveTime
        findViewById<TextView>(R.id.tv_car_num).text = "车牌号码：" + bean.license
        // Shows a fixed placeholder when completeTime is null.
        findViewById<TextView>(R.id.tv_last_time).text = "送达时间：" + (bean.completeTime?:"暂无")
        val changeList = bean.changes
        // A non-empty change list gives a three-point route: factory at the start, the original
        // buyer with its mileage in the middle, and the changed buyer at the end.
        if (changeList != null && changeList.isNotEmpty()){
            findViewById<View>(R.id.view_middle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_mid_area).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_mid_area).text = bean.buyersName
            findViewById<TextView>(R.id.tv_old_mileage).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_old_mileage).text = "${bean.effectiveMileage}km"
            findViewById<TextView>(R.id.tv_start_area).text = bean.factoryName
            // Only the first change is read, and later entries are ignored. For example, changes
            // [A, B] put A.changeBuyersName in the end area.
            val endStep = changeList.get(0)
            findViewById<TextView>(R.id.tv_end_area).text = endStep.changeBuyersName
            // Four cases: "00", "03" and "04" share one case, then "05", "10" and "11" each have
            // their own. Any other flg leaves the markers and reason text at their layout
            // defaults, and the same holds for the branch without changes.
            when(bean.flg){
                "00","03","04" ->{
                    findViewById<ImageView>(R.id.iv_change_car).visibility = View.VISIBLE
                    findViewById<View>(R.id.view_middle_pro).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_change_reason).visibility = View.VISIBLE
                    // The reason text carries the first change's mileage. For example,
                    // effectiveMileage 12.5 makes the label end in "12.5km".
                    val changeReason = "无人收货，目的地变更，新发生里程${endStep.effectiveMileage}"
                    findViewById<TextView>(R.id.tv_change_reason).text = "${changeReason}km"
                }
                "05" ->{
                    // Unlike the other cases, this one places the car at the end and turns the end
                    // dot green.
                    findViewById<ImageView>(R.id.iv_end_car).visibility = View.VISIBLE
                    findViewById<View>(R.id.view_current_pro).visibility = View.VISIBLE
                    findViewById<View>(R.id.view_end).setBackgroundResource(R.mipmap.icon_ovel_gree)
                    findViewById<TextView>(R.id.tv_change_reason).visibility = View.VISIBLE
                    val changeReason = "无人收货，目的地变更，新发生里程${endStep.effectiveMileage}"
                    findViewById<TextView>(R.id.tv_change_reason).text = "${changeReason}km"
                }
                "10" ->{
                    // The "10" and "11" cases differ only in their fixed reason text; neither
                    // shows mileage.
                    findViewById<ImageView>(R.id.iv_change_car).visibility = View.VISIBLE
                    findViewById<View>(R.id.view_middle_pro).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_change_reason).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_change_reason).text = "已召回"
                }
                "11" ->{
                    findViewById<ImageView>(R.id.iv_change_car).visibility = View.VISIBLE
                    findViewById<View>(R.id.view_middle_pro).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_change_reason).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_change_reason).text = "已取消"
                }
            }

        }else{
            // Without changes the route is factory to buyer, and tv_status replaces the reason
            // text as the state label.
            when(bean.flg){
                "00","03","04" ->{
                    findViewById<TextView>(R.id.tv_status).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_status).text = "进行中"
                    findViewById<ImageView>(R.id.iv_middle_car).visibility = View.VISIBLE
                    findViewById<View>(R.id.view_middle_pro).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_start_area).text = bean.factoryName
                    findViewById<TextView>(R.id.tv_end_area).text = bean.buyersName
                }
                "05" ->{
                    // This is the only branch that hides tv_status; it also marks the end as
                    // reached, like the "05" case above.
                    findViewById<TextView>(R.id.tv_status).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_end_car).visibility = View.VISIBLE
                    findViewById<View>(R.id.view_current_pro).visibility = View.VISIBLE
                    findViewById<View>(R.id.view_middle_pro).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_start_area).text = bean.factoryName
                    findViewById<TextView>(R.id.tv_end_area).text = bean.buyersName
                    findViewById<View>(R.id.view_end).setBackgroundResource(R.mipmap.icon_ovel_gree)
                }
                "10" ->{
                    // In each case the status label and the start and end names are set again, so
                    // every case gives a full view on its own.
                    findViewById<TextView>(R.id.tv_status).text = "已召回"
                    findViewById<TextView>(R.id.tv_status).visibility = View.VISIBLE
                    findViewById<View>(R.id.view_middle_pro).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_middle_car).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_start_area).text = bean.factoryName
                    findViewById<TextView>(R.id.tv_end_area).text = bean.buyersName
                }
                "11" ->{
                    findViewById<TextView>(R.id.tv_status).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_status).text = "已取消"
                    findViewById<View>(R.id.view_middle_pro).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_middle_car).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_start_area).text = bean.factoryName
                    findViewById<TextView>(R.id.tv_end_area).text = bean.buyersName
                }
            }
        }
    }

    /**
     * The callbacks from here down are received from the route page, but none of them changes this
     * screen.
     */
    override fun onGetNavigationText(p0: String?) {
    }

    override fun getCustomMiddleView(): View {
        TODO("not implemented")
    }

    /**
     * No custom bottom view is supplied to the route page.
     */
    override fun getCustomNaviBottomView(): View? {
        return null
    }

    override fun getCustomNaviView(): View? {
        return null
    }

    override fun onCalculateRouteSuccess(p0: IntArray?) {
    }

    override fun onInitNaviFailure() {
    }

    override fun onStrategyChanged(p0: Int) {
    }

    override fun onReCalculateRoute(p0: Int) {
    }

    override fun onCalculateRouteFailure(p0: Int) {
    }

    override fun onMapTypeChanged(p0: Int) {
    }

    override fun onLocationChange(p0: AMapNaviLocation?) {
    }

    override fun onArrivedWayPoint(p0: Int) {
    }

    override fun onArriveDestination(p0: Boolean) {
    }

    override fun onStartNavi(p0: Int) {
    }

    override fun onStopSpeaking() {
    }

    override fun onExitPage(p0: Int) {
    }

    /**
     * show() and initData must use these same keys, or the code and flag are read as their
     * defaults.
     */
    companion object {
        private val KEY_CODE = "key_code"
        private val KEY_FINISH = "key_finish"
        /**
         * Entry point for other screens. A null code is passed on and reaches the detail request
         * as null.
         */
        fun show(context: Context, code:String?,isFinishPage:Boolean){
            val intent = Intent(context,StrokeDetailAct::class.java)
            intent.putExtra(KEY_CODE,code)
            intent.putExtra(KEY_FINISH,isFinishPage)
            context.startActivity(intent)
        }
    }
}
