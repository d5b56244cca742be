/*
 * Shows one incoming delivery order so the driver can accept or refuse it before a deadline.
 * Launched through show with an order code, initData clears the stored notification, creates the
 * presenter and requests the order detail. getSuccess routes each network result by its type
 * constant: the detail fills the views and starts a countdown, a refusal closes the screen, and an
 * acceptance opens NavigationAct. The CountDownTimer is shared between startTimer and onDestroy,
 * which cancels it.
 */
package com.teldevex.driver.account

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.teldevex.beanlib.base.BaseBean
import com.teldevex.beanlib.receive.ReceiveDetailBean
import com.teldevex.common.base.BaseActivity
import com.teldevex.common.net.helper.Constance
import com.teldevex.common.utils.SPUtil
import com.teldevex.common.utils.ToastUtils
import com.teldevex.driver.R
import com.teldevex.driver.account.mvp.AccountContract
import com.teldevex.driver.account.mvp.AccountPresenter
import com.teldevex.driver.navition.NavigationAct

import java.util.Date

import com.teldevex.common.utils.TipDialog

class RecOrdAct : BaseActivity<AccountContract.Presenter>(), AccountContract.View {
    /**
     * Set from the launching intent in initData and sent as deliveryDetailCode in the detail,
     * refuse and accept requests.
     */
    var orderCode: String? = ""
    private var countDownTimer: CountDownTimer? = null
    /**
     * Milliseconds left on the countdown; replaced in startTimer before the timer starts.
     */
    private var remainingMillis = 30000L

    override fun initEvent() {
        super.initEvent()
        findViewById<LinearLayout>(R.id.ll_receive).setOnClickListener {
            NavigationAct.show(mContext, false)
        }
        findViewById<TextView>(R.id.tv_refuse).setOnClickListener {
            val tipDialog = TipDialog(mContext)
            // Refusal is sent only after the dialog is confirmed, with flg "02"; acceptance uses
            // "01".
            tipDialog.setOnConfirmListener(View.OnClickListener {
                val params = hashMapOf(
                    Pair("deliveryDetailCode", orderCode),
                    Pair("flg", "02")
                )
                // The result comes back through getSuccess as NET_POST_REFUSE_ORDER.
                mPresenter.refuseOrder(params)
            })
            tipDialog.show()
            tipDialog.hideTitle()
            tipDialog.setContent("您确定拒绝接此单？")
        }
        findViewById<LinearLayout>(R.id.ll_receive).setOnClickListener {
            val params = hashMapOf(
                Pair("deliveryDetailCode", orderCode),
                Pair("flg", "01")
            )
            mPresenter.receiveOrder(params)
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            onBackPressed()
        }
    }

    override fun initData() {
        super.initData()
        // An id of 0, the default when nothing is stored, means there is no notification to
        // cancel.
        var notifyId = SPUtil.get(mContext, Constance.SP_RECEIVE_NOTIFY_ID, 0) as Int
        if (notifyId != 0) {
            val notifyManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notifyManager.cancel(notifyId)
        }
        // The click handlers read mPresenter only when clicked, so assigning it here is in time
        // for them.
        mPresenter = AccountPresenter(this)
        orderCode = intent.getStringExtra(KEY_RECEIVE_ORDER_CODE)
        val params = hashMapOf(
            Pair("deliveryDetailCode", orderCode)
        )
        mPresenter.getReceiveDetail(params)
    }

    override fun getSuccess(type: Int, o: BaseBean<*>?) {
        super.getSuccess(type, o)
        when (type) {
            Constance.NET_POST_RECEIVE_DETAIL -> {
                // Filling the views also starts the countdown from the detail's deadline.
                setDataForView(o?.data as ReceiveDetailBean)
            }
            Constance.NET_POST_REFUSE_ORDER -> {
                ToastUtils.showToast(o?.msg)
                onBackPressed()
            }
            Constance.NET_POST_RECEIVE_ORDER -> {
                ToastUtils.showToast(o?.msg)
                NavigationAct.show(mContext, false)
                finish()
            }
        }
    }

    /**
     * Called only for the detail response.
     */
    private fun setDataForView(data: ReceiveDetailBean) {
        findViewById<TextView>(R.id.tv_pro_name).text = data.productName
        findViewById<TextView>(R.id.tv_start).text = data.factoryName
        findViewById<TextView>(R.id.tv_end).text = data.buyersName
        startTimer(data.time)
    }

    /**
     * time is an absolute deadline in epoch milliseconds, compared with the current clock.
     */
    private fun startTimer(time: Long) {
        val currentTimeMillis = Date().time
        // A deadline already passed closes the screen after a toast, and no timer is created.
        if (currentTimeMillis > time) {
            ToastUtils.showToast("当前任务已经超时")
            finish()
            return
        }
        // Example: a deadline 45,000 ms ahead gives remainingMillis 45000.
        remainingMillis = time - currentTimeMillis
        countDownTimer = object : CountDownTimer(remainingMillis, 1000) {
            override fun onFinish() {
                onBackPressed()
            }

            override fun onTick(millisUntilFinished: Long) {
                // The shown seconds come from this field, not from millisUntilFinished. From 45000
                // the first tick shows 44, then 43.
                remainingMillis -= 1000
                findViewById<TextView>(R.id.tv_left_time).text = "剩余时间" + remainingMillis / 1000 + "秒"
            }
        }
        countDownTimer!!.start()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_rec_order
    }

    override fun getStatusBarColor(): Int {
        return android.R.color.transparent
    }

    companion object {
        private const val KEY_RECEIVE_ORDER_CODE = "key_code"
        /**
         * Puts the order code under KEY_RECEIVE_ORDER_CODE, which initData reads back.
         */
        fun show(context: Context, code: String) {
            val intent = Intent(context, RecOrdAct::class.java)
            intent.putExtra(KEY_RECEIVE_ORDER_CODE, code)
            context.startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops later ticks and onFinish from touching the finished activity.
        if (countDownTimer != null) {
            countDownTimer?.cancel()
        }
    }
}
