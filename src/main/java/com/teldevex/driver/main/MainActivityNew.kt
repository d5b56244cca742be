/*
 * Runs a driver's home screen, showing a header of task counts and mileage above a paged list of
 * trip records that the AccountPresenter fetches. initData creates the presenter if needed, starts
 * location tracking, requests the version and loads page one, while onResume refreshes the header.
 * Responses return through getSuccess, keyed by a request-type constant, which routes to an update
 * check, the header refresh or list building. pageIndex is shared: load-more raises it, and
 * dealList reads it to choose between replacing and appending rows. onResume turns background
 * location off and onStop turns it on.
 */
package com.teldevex.driver.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.support.v7.widget.LinearLayoutManager
import android.view.KeyEvent
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.teldevex.beanlib.base.BaseBean
import com.teldevex.beanlib.base.UpdateBean
import com.teldevex.beanlib.stroke.StrokeBean
import com.teldevex.beanlib.user.HomeHeaderBean
import com.teldevex.beanlib.user.UserInfoModel
import com.teldevex.common.base.BaseActivity
import com.teldevex.common.base.BaseListBean
import com.teldevex.common.manager.AppManager
import com.teldevex.common.manager.BroadcastManager
import com.teldevex.common.manager.LocationManager
import com.teldevex.common.net.helper.Constance
import com.teldevex.common.utils.DeviceUtils
import com.teldevex.common.utils.ToastUtils
import com.teldevex.driver.LjApplication
import com.teldevex.driver.R
import com.teldevex.driver.account.LoginActivity
import com.teldevex.driver.account.UserPageAct
import com.teldevex.driver.account.mvp.AccountContract
import com.teldevex.driver.account.mvp.AccountPresenter
import com.teldevex.driver.navition.NavigationActNew
import com.teldevex.driver.stroke.StrokeDetailAct
import com.teldevex.driver.utils.JpushUtils
import kotlinx.android.synthetic.main.activity_main_new.*

import java.util.ArrayList

class MainActivityNew : BaseActivity<AccountContract.Presenter>(), AccountContract.View {
    /**
     * Built in startLocation; the same instance is later passed to removeCallBack when the user
     * exits with the back key.
     */
    private var locationCallBack: LocationManager.OnLocationCallBack? = null
    private var manager: LocationManager? = null

    private var infoModel: UserInfoModel? = null
    /**
     * Time of the last back press that showed the exit toast; onKeyDown measures the double-press
     * window from here.
     */
    private var firstTime: Long = 0
    /**
     * Page number starting at 1, sent as pageNo.
     */
    private var pageIndex = 1
    private lateinit var mainAdapter: MainAdapterNew

    override fun getLayoutId(): Int {
        return R.layout.activity_main_new
    }

    override fun getStatusBarColor(): Int {
        return android.R.color.transparent
    }

    override fun initView() {
        super.initView()
        recycle_view.layoutManager = LinearLayoutManager(mContext)
        mainAdapter = MainAdapterNew()
        recycle_view.adapter = mainAdapter
    }

    override fun initEvent() {
        super.initEvent()
        iv_mine.setOnClickListener { UserPageAct.show(mContext) }
        // Each load-more raises pageIndex before requesting, so when the reply arrives dealList
        // sees a page above 1 and appends, e.g. going from page 1 to 2 calls addData instead of
        // setNewData.
        mainAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            pageIndex += 1
            getHomeList()
        }, recycle_view)
        mainAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val bean = mainAdapter.getItem(position)?.getObj<StrokeBean>()
            StrokeDetailAct.show(mContext, bean?.deliveryDetailCode!!, false)
        }
        // When the NEED_LOGIN broadcast arrives, closes every other activity, removes the push
        // alias, opens login and finishes this screen; onDestroy and the back-exit path unregister
        // it.
        BroadcastManager.getInstance(mContext).addAction(Constance.NEED_LOGIN, object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                AppManager.getAppManager().finishotherAllActivity(MainActivityNew::class.java)
                JpushUtils.deleteAlias(mContext)
                LoginActivity.show(mContext)
                finish()
            }
        })
        tv_work_ing.setOnClickListener {
            NavigationActNew.show(mContext, false)
        }
    }


    private fun startLocation() {
        // A success posts coordinates only when the user has a non-empty carId; a failure does
        // nothing.
        locationCallBack = object : LocationManager.OnLocationCallBack {

            override fun onLocationSuccess() {
                val carId = userInfo.carId
                if (carId.isNotEmpty()) {
                    val lp = LocationManager.LocationParms.getInstance()
                    // Longitude goes out under the key "log" and latitude under "lat", both as
                    // strings read from the shared LocationParms instance.
                    val params = hashMapOf(
                            "carId" to carId,
                            "log" to lp.longitude.toString(),
                            "lat" to lp.latitude.toString()
                    )
                    mPresenter.updateUserLocation(params)
                }
            }

            override fun onLocationFail() {

            }
        }
        // startLocation also runs on every onNewIntent, so manager and locationCallBack are
        // replaced each time.
        manager = LocationManager.startLocation(applicationContext, locationCallBack)
    }

    override fun initData() {
        super.initData()
        // The presenter is created here only when the base class has not set one, and it must
        // exist before the three calls below.
        if (mPresenter == null)
            mPresenter = AccountPresenter(this)
        startLocation()
        mPresenter.getVersion()
        getHomeList()
    }

    private fun getHomeList() {
        val params = hashMapOf(
                "pageNo" to pageIndex.toString(),
                "limit" to Constance.PAGE_SIZE.toString()
        )
        mPresenter.getWeekEffectiveMileage(params)
    }

    override fun onNewIntent(newIntent: Intent?) {
        super.onNewIntent(newIntent)
        dealPush(newIntent)

        startLocation()
    }

    private fun dealPush(newIntent: Intent?) {
        // A push type of "01" does nothing, any other non-empty type opens navigation with true,
        // and a null or empty type is ignored.
        val pushType = newIntent?.getStringExtra(Constance.KEY_PUSH_TYPE)
        if (pushType != null && pushType.isNotEmpty()) {
            when (pushType) {
                "01" -> {

                }
                else -> {
                    NavigationActNew.show(mContext, true)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mPresenter.getHomeHeader()
        // Background location is switched off while this screen is visible; onStop switches it
        // back on.
        manager?.let { it.getmLocationClient().disableBackgroundLocation(true) }
    }

    override fun getSuccess(type: Int, bean: BaseBean<*>?) {
        super.getSuccess(type, bean)
        when (type) {
            // version check
            Constance.NET_POST_GET_VERSION -> {
                val data = bean?.data as UpdateBean
                val versionCode = data.getVersionCode()
                // The update check runs only when the server's version code is strictly greater
                // than the installed one, e.g. 12 against 11 triggers it, while 11 against 11 does
                // not.
                if (versionCode > DeviceUtils.getApkVersion(mContext)) {
                    LjApplication.getUpdateBuilder().check()
                }
            }
            // home header
            Constance.NET_HOME_HEADER -> {
                val headerBean = bean?.data as HomeHeaderBean
                refreshHeaderData(headerBean)
            }
            // stroke list
            Constance.NET_POST_HOME_WEEK_MILEAGE -> {
                val listBean = bean?.data as BaseListBean<*>
                dealList(listBean)
            }
        }
    }

    private fun refreshHeaderData(headerBean: HomeHeaderBean) {
        val application = LjApplication.getInstance()
        // The font is loaded from assets on every header refresh and applied only to the monthly
        // total.
        val typeface = Typeface.createFromAsset(application.assets,
                "fonts/DIN-Alternate-Bold.ttf")
        tv_month_task.typeface = typeface
        tv_month_task.text = headerBean.totalNum
        tv_today_task.text = headerBean.num
        tv_today_km.text = headerBean.mileage
        tv_weight.text = headerBean.weight

        // A flg of exactly "0" hides the in-progress button, and any other value shows it.
        if (headerBean.flg == "0") {
            tv_work_ing.visibility = View.GONE
        } else {
            tv_work_ing.visibility = View.VISIBLE
        }
    }

    private fun dealList(listBean: BaseListBean<*>) {
        // Each record gets one of four row types from two tests: whether changes is non-empty and
        // whether flg is "03" or "04". For example, empty changes with flg "04" gives
        // TYPE_NORMAL_ING, and non-empty changes with flg "01" gives TYPE_CHANGE_END.
        val list = listBean.list as ArrayList<StrokeBean>
        val items: ArrayList<MainItemEntity> = ArrayList()
        list.forEach {
            val changes = it.changes
            val flg = it.flg
            if (changes != null && !changes.isEmpty()) {
                if (("03" == flg) || ("04" == flg)) {
                    items.add(MainItemEntity(MainItemEntity.TYPE_CHANGE_ING, it))
                } else {
                    items.add(MainItemEntity(MainItemEntity.TYPE_CHANGE_END, it))
                }
            } else {
                if (("03" == flg) || ("04" == flg)) {
                    items.add(MainItemEntity(MainItemEntity.TYPE_NORMAL_ING, it))
                } else {
                    items.add(MainItemEntity(MainItemEntity.TYPE_NORMAL_END, it))
                }
            }
        }

        // Page 1 replaces the adapter data, while later pages append and close the load-more
        // spinner.
        if (pageIndex == 1) {
            mainAdapter.setNewData(items)
        } else {
            mainAdapter.addData(items)
            mainAdapter.loadMoreComplete()
        }
        // hasMore with the current page decides whether scrolling to the end can trigger another
        // load.
        mainAdapter.setEnableLoadMore(listBean.hasMore(pageIndex))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses within 2000 ms exit the app. A press at t shows the press-again
            // toast; another at t+1500 exits, but one at t+2500 shows the toast again.
            if (System.currentTimeMillis() - firstTime > 2000) {
                ToastUtils.showToast("再按一次退出程序")
                firstTime = System.currentTimeMillis()
                return true
            } else {
                // Before exiting, detaches the location callback and the login receiver.
                LocationManager.removeCallBack(locationCallBack)
                BroadcastManager.getInstance(mContext).destroy(Constance.NEED_LOGIN)
                AppManager.getAppManager().AppExit(this)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onStop() {
        super.onStop()
        val application = application as LjApplication
        // Background location is enabled only when the application reports isBackground and a
        // location manager has been created.
        if (application.isBackground() && manager != null) {
            manager!!.enableBackgroundLocation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the NEED_LOGIN receiver added in initEvent.
        BroadcastManager.getInstance(mContext).destroy(Constance.NEED_LOGIN)
    }
}
