/*
 * Lets the user view their profile images, name and phone, and replace the head photo when the
 * user's externalFlg is "1". initData creates the presenter and loads the cached user model. A
 * picked photo comes back through onActivityResult, is previewed and uploaded, and the upload
 * success in getSuccess stores the returned URL in headImgUrl. The commit button then sends an
 * update with that URL, and on success the edited model is saved to UserInfoManager and the screen
 * closes.
 */
package com.teldevex.driver.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.teldevex.beanlib.base.BaseBean
import com.teldevex.beanlib.base.PhotoBean
import com.teldevex.beanlib.user.UserInfoModel
import com.teldevex.common.base.BaseActivity
import com.teldevex.common.manager.UserInfoManager
import com.teldevex.common.net.helper.Constance
import com.teldevex.common.utils.ToastUtils
import com.teldevex.driver.R
import com.teldevex.driver.account.mvp.AccountContract
import com.teldevex.driver.account.mvp.AccountPresenter
import com.teldevex.driver.utils.GlideUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import kotlinx.android.synthetic.main.activity_user_info.*
import java.util.HashSet

class UserInfoAct : BaseActivity<AccountContract.Presenter>(), AccountContract.View {
    /**
     * URL returned by the server for the uploaded photo, not the local file path; it is set only
     * in the NET_POST_FILE_UPLOAD branch of getSuccess.
     */
    private var headImgUrl: String = ""
    /**
     * Assigned in initData; any click handler that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentUserInfo: UserInfoModel

    companion object {
        fun show(context: Context) {
            context.startActivity(Intent(context, UserInfoAct::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_info
    }

    override fun getStatusBarColor(): Int {
        return android.R.color.transparent
    }

    override fun initView() {
        super.initView()
        tv_title.text = "个人资料"
        // The same externalFlg check guards ll_choose_photo, so users without the flag can neither
        // pick a photo nor commit.
        if (getUserInfo().externalFlg == "1") {
            tv_commit.visibility = View.VISIBLE
        } else {
            tv_commit.visibility = View.GONE
        }

    }

    override fun initEvent() {
        super.initEvent()
        iv_back.setOnClickListener {
            onBackPressed()
        }
        tv_commit.setOnClickListener {
            // headImgUrl stays empty until an upload succeeds, so committing without picking and
            // uploading a new photo only shows a toast.
            if (headImgUrl.isEmpty()) {
                ToastUtils.showToast("请选择要修改的图片")
                return@setOnClickListener
            }
            if (headImgUrl.isEmpty()) {
                headImgUrl = currentUserInfo.headUrl

            }
            // The cached model is changed before the request, so the NET_POST_UPDATE_INFO branch
            // can store it as is.
            currentUserInfo.headUrl = headImgUrl
            // License and head URL come from currentUserInfo, while name and phone are read again
            // from getUserInfo().
            var params = hashMapOf(
                    "license" to currentUserInfo.license,
                    "headUrl" to headImgUrl,
                    "driverName" to getUserInfo().driverName,
                    "driverTel" to getUserInfo().driverTel


            )
            mPresenter.updateInfo(params)
        }
        ll_choose_photo.setOnClickListener {
            if (getUserInfo().externalFlg == "1") {
                choosePic()
            }
        }
    }

    override fun initData() {
        super.initData()
        // Created before any click or activity result can reach mPresenter.
        mPresenter = AccountPresenter(this)
        currentUserInfo = getUserInfo()
        GlideUtils.displayPhoto(mContext, currentUserInfo.headUrl, iv_pic)
        GlideUtils.displayDriveCard(mContext, currentUserInfo.license, iv_sed)
        GlideUtils.displayIdCard(mContext, currentUserInfo.idCard, iv_card)
        GlideUtils.displayWorkCard(mContext, currentUserInfo.qualificationCertificate, iv_thd)
        et_input_name.text = currentUserInfo.driverName
        et_input_phone.text = currentUserInfo.driverTel
    }

    override fun getSuccess(type: Int, data: BaseBean<*>?) {
        super.getSuccess(type, data)
        // Dispatches on the request type the presenter reports, so uploads and profile updates
        // share this callback.
        when (type) {
            Constance.NET_POST_FILE_UPLOAD -> {
                // Restyles the commit button to show that a new photo is ready to submit.
                tv_commit.setBackgroundResource(R.drawable.shape_gradient_btn_corners5)
                headImgUrl = (data?.data as PhotoBean).url

            }
            Constance.NET_POST_UPDATE_INFO -> {
                ToastUtils.showToast(data?.msg)
                // Publishes the model edited at commit time, so later getUserInfo() calls return
                // the new head URL.
                UserInfoManager.getInstance().userInfo = currentUserInfo
                finish()

            }
        }

    }

    private fun choosePic() {
        // Opens a gallery that also allows the camera, limited to exactly one image and set to
        // compress it; the result comes back in onActivityResult with CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.ChoosePicStyle)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)
                .isZoomAnim(true)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks or results without data are ignored, and headImgUrl keeps its last
        // value.
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                if (selectList == null || selectList.isEmpty()) {
                    return
                }
                val selectedLocalMedia = selectList[0]
                // A cropped file that was not compressed uses cutPath, any compressed file uses
                // compressPath, and other files use the original path; for example, isCut=true
                // with isCompressed=true gives compressPath.
                val path = if (selectedLocalMedia.isCut && !selectedLocalMedia.isCompressed) {
                    selectedLocalMedia.cutPath // 裁剪过
                } else if (selectedLocalMedia.isCompressed || selectedLocalMedia.isCut && selectedLocalMedia.isCompressed) {
                    selectedLocalMedia.compressPath // 压缩过
                } else {
                    selectedLocalMedia.path // 原图
                }
                // The local preview appears at once, but headImgUrl only changes after the upload
                // succeeds.
                GlideUtils.displayPhoto(mContext, path, iv_pic)
                // The upload call takes a set, so the single path is wrapped in one.
                val photoSet = HashSet<String>()
                photoSet.add(path)
                mPresenter.fileUpLoadApply(photoSet)
            }
        }
    }
}
