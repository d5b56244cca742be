/*
 * Shows the driver's profile page: the avatar and name come from the cached user info, and the car
 * row comes from a factory-location request. initData creates the presenter, checks the
 * notification permission and asks for the factory location; getSuccess stores that reply in
 * factoryBean and draws the car status. Tapping the status button posts a maintenance flag. On
 * success, both factoryBean and userInfoModel swap between "01" and "02", the user info is saved
 * back to UserInfoManager, and the row is redrawn. The go-home row opens AMap's built-in route
 * page toward the factory, using truck settings.
 */
package com.teldevex.driver.account

import android.content.Context
import android.content.Intent
import android.support.v4.app.NotificationManagerCompat
import android.view.View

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
import com.teldevex.beanlib.user.UserInfoModel
import com.teldevex.common.base.BaseActivity
import com.teldevex.common.manager.UserInfoManager
import com.teldevex.common.net.helper.Constance
import com.teldevex.common.utils.DeviceUtils
import com.teldevex.common.utils.TipDialog
import com.teldevex.common.utils.ToastUtils
import com.teldevex.driver.R
import com.teldevex.driver.account.mvp.AccountContract
import com.teldevex.driver.account.mvp.AccountPresenter
import com.teldevex.driver.navition.NearRestAct
import com.teldevex.driver.stroke.MyStrokeAct
import com.teldevex.driver.stroke.StrokeStatisticsAct
import com.teldevex.driver.utils.GlideUtils

import kotlinx.android.synthetic.main.activity_user_main.*

class UserPageAct : BaseActivity<AccountContract.Presenter>(), AccountContract.View, INaviInfoCallback {
    companion object {
        /**
         * No extras are passed, so all of the page's data is loaded later, in initData and
         * onResume.
         */
        fun show(context: Context) {
            context.startActivity(Intent(context, UserPageAct::class.java))
        }
    }

    // Builds the car info from factoryBean's truck fields and opens the route page with only a
    // destination, since the start and waypoints are null. This activity is registered as the
    // navigation callback. It is reached only from ll_go_home after the null and carId checks, but
    // lat and lng are still asserted non-null here.
    private fun navigationMyFactory() {
        val aMapCarInfo = AMapCarInfo() //设置车辆信息
        aMapCarInfo.vehicleSize = factoryBean?.vehicleSize
        /***设置车辆核定载重 */
        aMapCarInfo.vehicleLoad = factoryBean?.weight
        aMapCarInfo.vehicleWeight = factoryBean?.loads
        aMapCarInfo.vehicleLength = factoryBean?.length
        aMapCarInfo.vehicleWidth = factoryBean?.width
        aMapCarInfo.vehicleHeight = factoryBean?.height
        aMapCarInfo.vehicleAxis = factoryBean?.axisNums
        aMapCarInfo.isVehicleLoadSwitch = true
        aMapCarInfo.setRestriction(true)
        aMapCarInfo.isVehicleLoadSwitch = true
        val factoryPoi = Poi("我的工厂", LatLng(factoryBean?.lat!!, factoryBean?.lng!!), "")
        val params = AmapNaviParams(null, null, factoryPoi, AmapNaviType.DRIVER)
        params.setTheme(AmapNaviTheme.WHITE)
        params.setUseInnerVoice(true)
        params.setCarInfo(aMapCarInfo)
        AmapNaviPage.getInstance().showRouteActivity(applicationContext, params, this)
    }

    // Set only by the factory-location reply and null until it arrives, which the go-home button
    // checks for. Its maintenance code and carLicense drive setCarStatus.
    private var factoryBean: UserInfoModel? = null
    // Reloaded from UserInfoManager on every onResume, and saved back after a maintenance switch
    // succeeds.
    private var userInfoModel: UserInfoModel? = null

    // All the navigation callbacks below are empty, so the page does not react to any event from
    // the navigation screen.
    override fun onArriveDestination(p0: Boolean) {
    }

    override fun onStartNavi(p0: Int) {
    }

    override fun onLocationChange(p0: AMapNaviLocation?) {
    }

    override fun onReCalculateRoute(p0: Int) {
    }

    override fun onArrivedWayPoint(p0: Int) {
    }

    override fun onGetNavigationText(p0: String?) {
    }

    override fun onInitNaviFailure() {
    }

    override fun onStopSpeaking() {
    }

    override fun onExitPage(p0: Int) {
    }

    override fun onCalculateRouteSuccess(p0: IntArray?) {
    }

    override fun onStrategyChanged(p0: Int) {
    }

    override fun onMapTypeChanged(p0: Int) {
    }

    override fun onCalculateRouteFailure(p0: Int) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_main
    }

    override fun getCustomNaviView(): View? {
        return null
    }

    override fun getCustomNaviBottomView(): View? {
        return null
    }

    override fun getCustomMiddleView(): View {
        TODO("not implemented")
    }

    // Returns a color resource ID, not a color value.
    override fun getStatusBarColor(): Int {
        return android.R.color.transparent
    }

    // Branches on the request type. For a switch, the new code is the opposite of factoryBean's
    // current one: "01" becomes "02", and anything else (including "00" or null) becomes "01". The
    // new code is written to both models so the cached user info and the drawn status agree. For
    // example, "01" becomes "02", the plate gets the "(维修中)" suffix, and the button reads "维修完成".
    override fun getSuccess(type: Int, response: BaseBean<*>?) {
        super.getSuccess(type, response)
        when (type) {
            Constance.NET_POST_SWITCH_CAR_STATUS -> {
                ToastUtils.showToast(response?.msg)
                if ("01" == factoryBean?.maintenance) {
                    userInfoModel?.maintenance = "02"
                    factoryBean?.maintenance = "02"
                } else {
                    userInfoModel?.maintenance = "01"
                    factoryBean?.maintenance = "01"
                }
                UserInfoManager.getInstance().setUserInfo(userInfoModel)
                setCarStatus()
            }
            Constance.NET_HOME_FACTORY_LOACATION -> {
                // Replaces any earlier factory data with the reply's data cast to UserInfoModel,
                // then draws the car row from it.
                factoryBean = response?.data as UserInfoModel
                setCarStatus()
            }
        }
    }

    internal var p2 = LatLng(39.917337, 116.397056)
    internal var p3 = LatLng(39.904556, 116.427231)
    // The presenter must be assigned before getFactoryLocation is called. The notification dialog
    // may be shown while that request is in flight.
    override fun initData() {
        super.initData()
        mPresenter = AccountPresenter(this)
        checkNotify()
        (mPresenter as AccountPresenter).getFactoryLocation()
    }

    // Shown only when notifications are off. The dialog cannot be cancelled and its cancel button
    // is hidden, so confirming, which opens the settings, is the only choice offered.
    private fun checkNotify() {
        if (!NotificationManagerCompat.from(mContext).areNotificationsEnabled()) {
            val tipDialog = TipDialog(mContext)
            tipDialog.setOnConfirmListener {
                openNotifySettings()
            }
            tipDialog.setCancelable(false)
            tipDialog.show()
            tipDialog.hideCancelBtn()
            tipDialog.setContent("为了保证您正常接受派单信息，是否去设置页面打开允许通知权限？")
        }
    }

    private fun openNotifySettings() {
        DeviceUtils.openNotify(mContext)
    }

    // Maps the maintenance code to the row. "00", null or an unknown code shows the unbound text
    // and hides the button. "01" shows the plate with a "维修" button. "02" shows the plate with a
    // suffix and a "维修完成" button; if carLicense is null there, let yields null and the text is
    // empty.
    private fun setCarStatus() {
        when (factoryBean?.maintenance) {
            "00" -> {
                tv_car_num.text = "未绑定车辆"
                tv_car_status.visibility = View.GONE
            }
            "01" -> {
                tv_car_num.text = factoryBean?.carLicense
                tv_car_status.visibility = View.VISIBLE
                tv_car_status.text = "维修"
            }
            "02" -> {
                tv_car_num.text = factoryBean?.carLicense?.let { it + "(维修中)" }
                tv_car_status.visibility = View.VISIBLE
                tv_car_status.text = "维修完成"
            }
            else -> {
                tv_car_num.text = "未绑定车辆"
                tv_car_status.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-read on every resume so that changes made on other screens, such as UserInfoAct,
        // appear when the user returns.
        userInfoModel = UserInfoManager.getInstance().getUserInfo()
        refreshUserView(userInfoModel)
    }

    override fun initEvent() {
        super.initEvent()
        rl_header.setOnClickListener { UserInfoAct.show(mContext) }
        ll_statistics.setOnClickListener { StrokeStatisticsAct.show(mContext) }
        iv_setting.setOnClickListener { SettingAct.show(mContext) }
        ll_stroke.setOnClickListener {
            MyStrokeAct.show(mContext)
        }
        // A null factoryBean means the location has not loaded yet; an empty carId means no
        // vehicle is bound.
        ll_go_home.setOnClickListener {
            if (factoryBean == null) {
                ToastUtils.showToast("暂无位置信息")
            } else {
                if (factoryBean?.carId.isNullOrEmpty()) {
                    ToastUtils.showToast("未绑定车辆")
                } else {
                    navigationMyFactory()
                }
            }
        }
        // Sends the opposite of userInfoModel's code: "01" sends "02", and any other value sends
        // "01". The success handler, by contrast, flips based on factoryBean's code.
        tv_car_status.setOnClickListener {
            if (userInfoModel?.maintenance =="01"){
                val params = hashMapOf("flg" to "02")
                mPresenter.vehicleMaintenance(params)
            }else{
                val params = hashMapOf("flg" to "01")
                mPresenter.vehicleMaintenance(params)
            }
        }
        ll_rest_station.setOnClickListener { NearRestAct.show(mContext) }
        iv_back.setOnClickListener { onBackPressed() }
        ll_service.setOnClickListener {
            // The number comes from the cached user info; if it is null or empty, a toast is shown
            // instead of dialing.
            if (userInfoModel?.serviceTel.isNullOrEmpty()) {
                ToastUtils.showToast("暂无客服电话")
            } else {
                DeviceUtils.callPhone(mContext, userInfoModel?.serviceTel)
            }
        }
    }

    // A null userInfo passes null for both the photo URL and the name.
    private fun refreshUserView(userInfo: UserInfoModel?) {
        GlideUtils.displayPhoto(mContext, userInfo?.headUrl, iv_user_header)
        tv_user_name.text = userInfo?.driverName
    }
}
