/*
 * Shows nearby rest stops on an AMap map, lets the driver pick one, and hands the chosen stop to
 * route calculation. initView binds aMap, which showUserLocation and the marker code read, so it
 * must run before them. initData then turns on the location dot and asks the presenter for stops.
 * getSuccess places one marker per stop and keeps the list. A marker click recolours the markers,
 * finds the matching stop by coordinates, fills the bottom panel and records currentStore, which
 * the navigation button passes on. Every lifecycle call the activity receives is forwarded to the
 * MapView.
 */
package com.teldevex.driver.navition

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.navi.INaviInfoCallback
import com.amap.api.navi.model.AMapNaviLocation
import com.teldevex.beanlib.base.BaseBean
import com.teldevex.beanlib.store.NearStoreBean
import com.teldevex.common.base.BaseActivity
import com.teldevex.common.manager.LocationManager
import com.teldevex.common.net.helper.Constance
import com.teldevex.driver.R
import com.teldevex.driver.account.mvp.AccountContract
import com.teldevex.driver.account.mvp.AccountPresenter
import com.teldevex.driver.utils.AmapUtils
import kotlinx.android.synthetic.main.activity_near_restore.*

import java.math.BigDecimal

class NearRestAct : BaseActivity<AccountContract.Presenter>(), AccountContract.View, AMap.OnMarkerClickListener, INaviInfoCallback {

    val markers: MutableList<Marker> = ArrayList()
    private var currentStore: NearStoreBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The MapView has to get the same savedInstanceState so it can restore its own state; the
        // later lifecycle overrides forward to it in the same way.
        map_view.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_near_restore

    }

    override fun getCustomMiddleView(): View {
        TODO("not implemented")
    }

    override fun onMapTypeChanged(mapType: Int) {
        TODO("not implemented")
    }

    override fun getStatusBarColor(): Int {
        return android.R.color.transparent
    }

    override fun initData() {
        super.initData()
        // The user's last known position is read from instance in onMarkerClick to work out the
        // distance to a stop.
        instance = LocationManager.LocationParms.getInstance()
        showUserLocation()
        mPresenter = AccountPresenter(this)
        // The reply comes back through getSuccess with type NET_POST_NEAR_STORE.
        mPresenter.getNearRestingStop()
    }

    private fun showUserLocation() {
        //定位的小图标，默认是蓝点，这里用自定义图片
        val myLocationStyle = MyLocationStyle()
        val descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_blue)
        myLocationStyle.myLocationIcon(descriptor)
        //定位一次，且将视角移动到地图中心点。
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)
        myLocationStyle.strokeColor(android.R.color.transparent);
        myLocationStyle.radiusFillColor(android.R.color.transparent)
        myLocationStyle.interval(5000);
        aMap.myLocationStyle = myLocationStyle//设置定位蓝点的Style
        aMap.uiSettings.isMyLocationButtonEnabled = true
        aMap.isMyLocationEnabled = true// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
    }

    override fun initView() {
        super.initView()
        tv_title.text = "附近休息站"
        aMap = map_view.map

    }

    override fun getSuccess(type: Int, o: BaseBean<*>?) {
        super.getSuccess(type, o)
        if (type == Constance.NET_POST_NEAR_STORE) {
            val data = o?.data as ArrayList<NearStoreBean>
            addMarkersToMap(data)
        }
    }

    /**
     * Assigned in initView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var aMap: AMap

    /**
     * The list is kept in data so that marker clicks can be mapped back to their station beans.
     * New markers are appended to the list without removing earlier ones.
     */
    private fun addMarkersToMap(stores: java.util.ArrayList<NearStoreBean>) {
        data = stores
        stores.forEach { it ->
            val options = MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_yellow_oem))
                    .position(LatLng(it.lat, it.log)).title(it.name).snippet(it.address)
                    .draggable(true)
                    .setFlat(true)
            markers.add(aMap.addMarker(options))
        }
    }


    private fun dealAllInScreen(markerOptions: List<MarkerOptions>) {
        val builder = LatLngBounds.Builder()
        for (mo in markerOptions) {
            builder.include(mo.position)
        }
        // The second argument is the padding, in pixels, kept around the bounds of all included
        // positions.
        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 15)
        aMap.animateCamera(cameraUpdate)//第二个参数为四周留空宽度
    }

    override fun onPause() {
        super.onPause()
        map_view.onPause()
    }

    override fun initEvent() {
        super.initEvent()
        aMap.setOnMarkerClickListener(this)
        tv_navigation.setOnClickListener {
            startNavigation()
        }
        iv_back.setOnClickListener {
            onBackPressed()
        }
    }

    private fun startNavigation() {
        // currentStore stays null until a marker has been clicked and a stop matched, and it is
        // passed on as it is.
        TrunkRouteCalculateActivity.show(mContext,currentStore)
    }

    override fun onDestroy() {
        super.onDestroy()
        map_view.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        map_view.onResume()
    }

    private var data: ArrayList<NearStoreBean>? = null
    private lateinit var instance: LocationManager.LocationParms

    /**
     * Highlights the tapped stop and fills the bottom panel with its name, address and
     * straight-line distance from the user.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        // Every marker is first reset to the yellow icon, so only the tapped one ends up blue.
        markers.forEach {
            it.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_yellow_oem))
        }
        marker?.showInfoWindow()
        marker?.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_blue_oem))
        if (rl_bottom.visibility == View.GONE) {
            rl_bottom.visibility = View.VISIBLE
        }
        data!!.forEach {
            // The match uses exact double equality. This works because each marker was built from
            // the bean's own lat and log. If several beans share those coordinates, the last one
            // in the list wins.
            if (it.lat == marker?.position?.latitude && it.log == marker?.position?.longitude) {
                currentStore = it
                tv_name.text = it.name
                tv_address.text = it.address
                val position = marker!!.position
                val distance = AmapUtils.calculateLineDistance(position, LatLng(instance.latitude, instance.longitude))
                // The distance is divided by 1000 and then rounded half-up to two decimal places,
                // so 12.3456 is shown as "12.35km".
                val km = distance / 1000
                val bigDecimal = BigDecimal(km)
                tv_km.text = "" + bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP) + "km"
            }
        }
        // Returning false leaves the map's default marker-click handling in effect as well.
        return false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        map_view.onSaveInstanceState(outState)
    }

    /**
     * These navigation callbacks are required by INaviInfoCallback, and this screen does not react
     * to any of them.
     */
    override fun onArriveDestination(p0: Boolean) {

    }

    override fun onCalculateRouteSuccess(ints: IntArray) {

    }

    override fun onCalculateRouteFailure(p0: Int) {

    }

    override fun onStrategyChanged(p0: Int) {

    }

    override fun onStartNavi(p0: Int) {

    }

    override fun onLocationChange(aMapNaviLocation: AMapNaviLocation) {
    }

    override fun onGetNavigationText(s: String) {
    }

    override fun onStopSpeaking() {
    }

    override fun onReCalculateRoute(p0: Int) {
    }

    override fun onExitPage(p0: Int) {
    }

    override fun onArrivedWayPoint(p0: Int) {
    }

    override fun onInitNaviFailure() {
    }

    override fun getCustomNaviView(): View? {
        return null
    }

    override fun getCustomNaviBottomView(): View? {
        return null
    }

    companion object {

        /**
         * Starts the screen with no extras, because the stops are fetched by the activity itself
         * in initData.
         */
        fun show(context: Context) {
            context.startActivity(Intent(context, NearRestAct::class.java))
        }


    }
}
