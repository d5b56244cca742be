/*
 * Runs the driver's home screen: a paged message list, buttons to start or stop taking orders,
 * location reporting, and handling of push intents, a login-required broadcast and EventBus order
 * events. User actions and lifecycle hooks call the AccountContract presenter, and every reply
 * comes back through getSuccess, which picks a branch by Constance request type to update the
 * adapter, the bottom buttons or the stored user info. Fields such as pageIndex, deletePosition
 * and infoModel link a request to its reply, so they are set before the request is sent. initData
 * makes sure a presenter exists, then starts location, loads the first page and checks the
 * version.
 */
package com.teldevex.driver.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.teldevex.beanlib.base.BaseBean
import com.teldevex.beanlib.base.CheckTaskBean
import com.teldevex.beanlib.base.UpdateBean
import com.teldevex.beanlib.message.MessageBean
import com.teldevex.beanlib.user.UserInfoModel
import com.teldevex.common.base.BaseActivity
import com.teldevex.common.base.BaseListBean
import com.teldevex.common.event.EventMessage
import com.teldevex.common.event.EventType
import com.teldevex.common.manager.AppManager
import com.teldevex.common.manager.BroadcastManager
import com.teldevex.common.manager.LocationManager
import com.teldevex.common.manager.UserInfoManager
import com.teldevex.common.net.helper.Constance
import com.teldevex.common.utils.DeviceUtils
import com.teldevex.common.utils.TipDialog
import com.teldevex.common.utils.ToastUtils
import com.teldevex.driver.LjApplication
import com.teldevex.driver.R
import com.teldevex.driver.account.LoginActivity
import com.teldevex.driver.account.RecOrdAct
import com.teldevex.driver.account.UserPageAct
import com.teldevex.driver.account.mvp.AccountContract
import com.teldevex.driver.account.mvp.AccountPresenter
import com.teldevex.driver.navition.NavigationAct
import com.teldevex.driver.stroke.StrokeDetailAct
import com.teldevex.driver.stroke.StrokeStatisticsAct
import com.teldevex.driver.utils.JpushUtils
import com.teldevex.driver.utils.TypeFaceUtils
import com.teldevex.driver.web.ContentWebAct
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Deprecated("v1.0.1")
class MainActivity : BaseActivity<AccountContract.Presenter>(), AccountContract.View {

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun getStatusBarColor(): Int {
        return android.R.color.transparent
    }

    private lateinit var mainAdapter: MainAdapter
    /**
     * Index of the row whose close icon was tapped last; the delete reply removes the row at this
     * index.
     */
    private var deletePosition: Int = 0
    /**
     * Page number sent as pageNo, starting at 1; page 1 replaces the list in dealList, and higher
     * pages are appended.
     */
    private var pageIndex: Int = 1
    /**
     * Time in ms of the last back press that showed the exit hint; starting at 0 means the first
     * press always shows the hint.
     */
    private var firstTime: Long = 0
    private var locationCallBack: LocationManager.OnLocationCallBack? = null
    private var manager: LocationManager? = null
    /**
     * Set only in refreshUserView, which is why dealBtnStatus checks isInitialized before touching
     * it.
     */
    private lateinit var infoModel: UserInfoModel

    override fun isBindEventBusHere(): Boolean {
        return true
    }

    override fun initView() {
        super.initView()
        // The adapter is created here and is lateinit, so this must run before initEvent attaches
        // listeners to mainAdapter.
        findViewById<RecyclerView>(R.id.recycle_view).layoutManager = LinearLayoutManager(mContext)
        mainAdapter = MainAdapter()
        findViewById<RecyclerView>(R.id.recycle_view).adapter = mainAdapter
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<ImageView>(R.id.iv_mine).setOnClickListener { v -> UserPageAct.show(mContext) }
        // pageIndex is raised before the request so dealList sees a value above 1 and appends;
        // e.g. after page 1, reaching the end requests pageNo 2.
        mainAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            pageIndex++
            getHomeMsgList()
        }, findViewById(R.id.recycle_view))

        // flg 01 asks to start receiving orders, sending the last cached coordinates from
        // LocationParms; the reply flips the buttons through dealBtnStatus.
        findViewById<TextView>(R.id.tv_start_receive).setOnClickListener { v ->
            val instance = LocationManager.LocationParms.getInstance()
            val lon = instance.longitude
            val lat = instance.latitude
            val hashMap = hashMapOf("flg" to "01",
                    "log" to lon.toString(),
                    "lat" to lat.toString())
            mPresenter.switchReceive(hashMap)
        }

        // Same request with flg 02 to stop receiving.
        findViewById<TextView>(R.id.tv_end_receive).setOnClickListener { v ->
            val instance = LocationManager.LocationParms.getInstance()
            val lon = instance.longitude
            val lat = instance.latitude
            val hashMap = hashMapOf("flg" to "02",
                    "log" to lon.toString(),
                    "lat" to lat.toString())
            mPresenter.switchReceive(hashMap)
        }

        // The row opens its target and is then shown as read locally by setting isread to 1;
        // dealClickSkip has already sent the server read call if it was unread.
        mainAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val bean = mainAdapter.getData()[position]
            dealClickSkip(bean)
            bean.isread = "1"
            mainAdapter.notifyItemChanged(position)
        })

        mainAdapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            val bean = mainAdapter.getData()[position]
            // Stored before the request because getSuccess uses deletePosition to remove the row
            // when the reply arrives.
            deletePosition = position
            when (view?.id) {
                R.id.item_iv_close -> {
                    val hashMap = hashMapOf("oid" to bean?.oid)
                    mPresenter.deleteMsg(hashMap)
                }
                else -> {

                }
            }
        })

        findViewById<TextView>(R.id.tv_car_status).setOnClickListener { v ->
            NavigationAct.show(mContext, false)
        }


        // On a NEED_LOGIN broadcast this calls finishotherAllActivity with MainActivityNew, clears
        // the push alias, opens login and finishes this activity.
        BroadcastManager.getInstance(mContext).addAction(Constance.NEED_LOGIN, object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                AppManager.getAppManager().finishotherAllActivity(MainActivityNew::class.java)
                JpushUtils.deleteAlias(mContext)
                LoginActivity.show(mContext)
                finish()
            }
        })
    }

    private fun startLocation() {
        //开始定位sdk
        locationCallBack = object : LocationManager.OnLocationCallBack {
            override fun onLocationSuccess() {
                val carId = getUserInfo().carId
                if (carId.isNotEmpty()) {
                    val instance = LocationManager.LocationParms.getInstance()
                    val params = hashMapOf("carId" to carId,
                            "log" to instance.longitude.toString(),
                            "lat" to instance.latitude.toString())
                    mPresenter.updateUserLocation(params)
                }
            }

            override fun onLocationFail() {

            }
        }
        manager = LocationManager.startLocation(applicationContext, locationCallBack)
    }

    /**
     * Type 1 opens statistics, 2 shows a toast, 3 opens the detail screen with deliveryDetailCode,
     * 4 opens a web page with the bean; other types and null skip straight to the read check.
     */
    private fun dealClickSkip(messageBean: MessageBean?) {
        when (messageBean?.type) {
            "1" -> {
                StrokeStatisticsAct.show(mContext)
            }
            "2" -> {
                ToastUtils.showToast("休息站")
            }
            "3" -> {
                StrokeDetailAct.show(mContext, messageBean?.deliveryDetailCode, false)
            }
            "4" -> {
                ContentWebAct.show(mContext, 0, messageBean)
            }
        }

        // 先标记它为已读
        val hashMap = hashMapOf("oid" to messageBean?.oid)
        // Only an unread message with isread 0 triggers the server read call, so reopening a read
        // message sends nothing.
        if (messageBean?.isread == "0") {
            mPresenter.readMessage(hashMap)
        }
    }

    override fun initData() {
        super.initData()
        // A presenter is created here only when mPresenter is still null.
        if (mPresenter == null) mPresenter = AccountPresenter(this)
        startLocation()
        getHomeMsgList()
        mPresenter.getVersion()
    }

    /**
     * A new intent to the running activity is checked for push data, and location is restarted
     * with a fresh callback.
     */
    override fun onNewIntent(newIntent: Intent?) {
        super.onNewIntent(newIntent)
        dealPush(newIntent)
        startLocation()
    }

    private fun dealPush(newIntent: Intent?) {
        val pushType = newIntent?.getStringExtra(Constance.KEY_PUSH_TYPE)
        val pushData = newIntent?.getStringExtra(Constance.KEY_PUSH_DATA)
        // Null or empty push types are ignored; types 04 and 05 match but do nothing.
        if (pushType != null && pushType.isNotEmpty()) {
            when (pushType) {
            // 01-有订单 点击查看详情以后进入接单
                "01" -> {
                    if (pushData != null) {
                        RecOrdAct.show(mContext, pushData)
                    }
                }
            // 02 打开导航
                "02" -> {
                    NavigationAct.show(mContext, true)
                }
            // 03 刷新首页列表
                "03" -> {
                    // Resetting to 1 makes dealList replace the list instead of appending to it.
                    pageIndex = 1
                    getHomeMsgList()
                }
                "04" -> {

                }
                "05" -> {

                }
            }
        }
    }

    private fun getHomeMsgList() {
        // pageIndex is read at call time; e.g. pageIndex 3 sends pageNo 3 with limit PAGE_SIZE.
        val pageBean = hashMapOf("pageNo" to (pageIndex).toString(), "limit" to Constance.PAGE_SIZE.toString())
        mPresenter.getHomeMsg(pageBean)
    }

    override fun onResume() {
        super.onResume()
        // User info is fetched again on every resume so counts and buttons stay current, and
        // disableBackgroundLocation is called, which onStop reverses when the app goes to the
        // background.
        mPresenter.getMineInfo()
        manager?.getmLocationClient()?.disableBackgroundLocation(true)
    }

    /**
     * Each branch casts data to the type its request returns. Version and task checks chain:
     * getVersion leads here, and checkTask runs unless a newer version exists with flg other than
     * 1, e.g. server 12, installed 10, flg 0 gives only the update check.
     */
    override fun getSuccess(type: Int, o: BaseBean<*>?) {
        super.getSuccess(type, o)
        when (type) {
            Constance.NET_POST_MINE_INFO -> {
                val userInfoModel = o?.data as UserInfoModel
                refreshUserView(userInfoModel)
            }

            Constance.NET_POST_HOME_MSG -> {
                val resData = o?.data as BaseListBean<*>
                dealList(resData)
            }
            Constance.NET_POST_SWITCH_RECEIVE -> {
                val msg = o?.msg
                ToastUtils.showToast(msg)
                // The receive state is flipped locally from the switch reply instead of fetching
                // user info again.
                dealBtnStatus()
            }
            Constance.NET_POST_DELETE_MSG -> {
                val msg = o?.msg
                ToastUtils.showToast(msg)
                // Removes the row recorded in deletePosition by the close-icon click.
                mainAdapter.remove(deletePosition)
            }
            Constance.NET_POST_GET_VERSION -> {
                val bean = o?.data as UpdateBean
                if (bean.versionCode > DeviceUtils.getApkVersion(mContext)) {
                    LjApplication.getUpdateBuilder().check()
                    if ("1" == bean.flg) {
                        mPresenter.checkTask()
                    }
                } else {
                    mPresenter.checkTask()
                }
            }
            Constance.NET_POST_CHECK_TASK -> {
                val resBean = o?.data as CheckTaskBean
                // 02 待接单跳转到接单
                if ("02" == resBean.type) {
                    showHasTask(resBean)
                }
            }
        }
    }

    private fun showHasTask(checkTaskBean: CheckTaskBean) {
        // Confirming the dialog opens the order screen with the task's deliveryDetailCode;
        // hideTitle and setContent are called after show().
        val dialog = TipDialog(mContext)
        dialog.setOnConfirmListener { v ->
            val deliveryDetailCode = checkTaskBean.deliveryDetailCode
            RecOrdAct.show(mContext, deliveryDetailCode)
        }
        dialog.show()
        dialog.hideTitle()
        dialog.setContent("有待接任务，是否去接单？")
    }

    /**
     * Flips receive between 01 and 02, writes it into the stored user and redraws the buttons;
     * e.g. 01 becomes 02 and the start button shows again.
     */
    private fun dealBtnStatus() {
        if (!::infoModel.isInitialized) return
        if ("01" == infoModel?.receive) {
            infoModel?.receive = "02"
        } else {
            infoModel?.receive = "01"
        }
        val instance = UserInfoManager.getInstance()
        val userInfo = instance.userInfo
        userInfo.receive = infoModel.receive
        instance.userInfo = userInfo
        changeBottomBtnStatus(infoModel)
    }


    /**
     * The list is cast to ArrayList<MessageBean>; loadMoreComplete is needed only for appended
     * pages, and hasMore(pageIndex) decides whether load-more stays on.
     */
    private fun dealList(listBean: BaseListBean<*>) {
        val datas = listBean.list as ArrayList<MessageBean>
        if (pageIndex == 1) {
            mainAdapter.setNewData(datas)
        } else {
            mainAdapter.addData(datas)
            mainAdapter.loadMoreComplete()
        }
        mainAdapter.setEnableLoadMore(listBean.hasMore(pageIndex))
    }

    /**
     * Reads the stored user from UserInfoManager, copies server fields onto it and assigns it back
     * through the userInfo setter.
     */
    private fun refreshUserView(userInfoModel: UserInfoModel) {
        infoModel = userInfoModel
        TypeFaceUtils.setDin(findViewById(R.id.tv_today_num), userInfoModel.orderNum)
        TypeFaceUtils.setDin(findViewById(R.id.tv_today_hour), userInfoModel.time)
        changeBottomBtnStatus(userInfoModel)
        val instance = UserInfoManager.getInstance()
        val userInfo = instance.userInfo
        userInfo.maintenance = userInfoModel.maintenance
        userInfo.receive = userInfoModel.receive
        userInfo.carLicense = userInfoModel.carLicense
        userInfo.length = userInfoModel.length
        userInfo.loads = userInfoModel.loads
        userInfo.weight = userInfoModel.weight
        userInfo.orderNum = userInfoModel.orderNum
        userInfo.weight = userInfoModel.weight
        userInfo.axisNums = userInfoModel.axisNums
        userInfo.height = userInfoModel.height
        userInfo.carId = userInfoModel.carId
        userInfo.serviceTel = userInfoModel.serviceTel
        userInfo.systemCalls = userInfoModel.systemCalls
        userInfo.idCard = userInfoModel.idCard
        userInfo.qualificationCertificate = userInfoModel.qualificationCertificate
        instance.userInfo = userInfo
    }

    /**
     * receive 01 means orders are being taken: end button and receive label shown, start hidden;
     * any other value, null included, shows only start. tv_car_status shows for flg 01, 02, 03, 04
     * or 06.
     */
    private fun changeBottomBtnStatus(userInfoModel: UserInfoModel) {
        if ("01" == userInfoModel.receive) {
            findViewById<TextView>(R.id.tv_end_receive).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_receive).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_start_receive).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_start_receive).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_receive).visibility = View.GONE
            findViewById<TextView>(R.id.tv_end_receive).visibility = View.GONE
        }
        val flg = userInfoModel.flg
        when (flg) {
            "01", "02", "03", "04", "06" -> findViewById<TextView>(R.id.tv_car_status).visibility = View.VISIBLE
            else -> findViewById<TextView>(R.id.tv_car_status).visibility = View.GONE
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控/拦截/屏蔽返回键
            // Two back presses within 2000 ms exit; e.g. hint at t=0, exit at t=1500, but a press
            // at t=2500 shows the hint again and restarts the timer.
            if (System.currentTimeMillis() - firstTime > 2000) {
                ToastUtils.showToast("再按一次退出程序")
                firstTime = System.currentTimeMillis()
                return true
            } else {// 退出
                // The location callback and NEED_LOGIN receiver are removed before AppExit.
                LocationManager.removeCallBack(locationCallBack)
                BroadcastManager.getInstance(mContext).destroy(Constance.NEED_LOGIN)
                AppManager.getAppManager().AppExit(this)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onStop() {
        super.onStop()
        // Background location is enabled only when the application reports isBackground and a
        // manager exists.
        if ((application as LjApplication).isBackground) {
            if (manager != null) {
                manager?.enableBackgroundLocation()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the NEED_LOGIN receiver added in initEvent.
        BroadcastManager.getInstance(mContext).destroy(Constance.NEED_LOGIN)
    }

    /**
     * Runs on the main thread; for TYPE_RECIEVE_ORDER the object must be a String order code,
     * which opens the order screen, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveOrderEvent(message: EventMessage) {
        Log.e("tag", "recieve")
        when (message.type) {
            EventType.TYPE_RECIEVE_ORDER -> {
                val orderCode = message.`object` as String
                Log.e("tag", orderCode)
                RecOrdAct.show(mContext, orderCode)
            }

        }
    }


}
