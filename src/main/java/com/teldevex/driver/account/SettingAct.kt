/*
 * Settings screen whose rows open the password change page, two web content pages and a logout
 * confirmation. Logging out clears the stored user data, removes the push alias and starts
 * LoginActivity as a new task with the old task cleared. The screen has no presenter work of its
 * own.
 */
package com.teldevex.driver.account

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.teldevex.common.base.BaseActivity
import com.teldevex.common.base.BasePresenter
import com.teldevex.common.manager.UserInfoManager
import com.teldevex.common.utils.TipDialog
import com.teldevex.driver.R
import com.teldevex.driver.utils.JpushUtils
import com.teldevex.driver.web.ContentWebAct

/**
 * 设置页面
 */
class SettingAct : BaseActivity<BasePresenter>() {
    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tv_title).text = "设置"
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<LinearLayout>(R.id.ll_change_pwd).setOnClickListener {
            ChangePwdAct.show(mContext)
        }
        findViewById<LinearLayout>(R.id.ll_help_me).setOnClickListener {
            // The integer picks which content page to show: 2 for this row, 1 for the about row.
            ContentWebAct.show(mContext, 2, null)
        }
        findViewById<LinearLayout>(R.id.ll_about_us).setOnClickListener {
            ContentWebAct.show(mContext, 1, null)
        }
        findViewById<TextView>(R.id.tv_logout).setOnClickListener {
            showTipDialog()
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    /**
     * The session is cleared only when the user confirms the dialog.
     */
    private fun showTipDialog() {
        TipDialog(mContext).apply {
            setOnConfirmListener(View.OnClickListener {
                UserInfoManager.getInstance().clearData()
                // Removes the alias so this device stops receiving pushes addressed to the
                // logged-out account.
                JpushUtils.deleteAlias(this@SettingAct.mContext)
                val intent = Intent(this@SettingAct.mContext, LoginActivity::class.java)
                // CLEAR_TASK with NEW_TASK drops every activity in the current task, so Back from
                // the login screen cannot return to a logged-in page.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            })
            show()
            setContent("是否退出当前账号？")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun getStatusBarColor(): Int {
        return android.R.color.transparent
    }

    companion object {
        /**
         * Takes no extras, so any Context that can start an activity will do.
         */
        fun show(context: Context) {
            context.startActivity(Intent(context, SettingAct::class.java))
        }
    }
}
