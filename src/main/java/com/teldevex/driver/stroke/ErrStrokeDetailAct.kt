/*
 * Shows the details of one abnormal delivery. show() starts the screen with a delivery code, and
 * initData() creates the presenter and requests the detail for that code. The reply comes back
 * through getSuccess(), which fills the views from a StrokeBean. The presenter is only assigned in
 * initData(), so nothing may call it before then.
 */
package com.teldevex.driver.stroke

import android.content.Context
import android.content.Intent
import android.view.View
import com.teldevex.beanlib.base.BaseBean
import com.teldevex.beanlib.stroke.StrokeBean
import com.teldevex.common.base.BaseActivity
import com.teldevex.common.net.helper.Constance
import com.teldevex.driver.R
import com.teldevex.driver.stroke.mvp.StrokeContract
import com.teldevex.driver.stroke.mvp.StrokePresenter
import com.teldevex.driver.utils.TypeFaceUtils
import kotlinx.android.synthetic.main.activity_error_stroker_detail.*

class ErrStrokeDetailAct : BaseActivity<StrokeContract.Presenter>(), StrokeContract.View {
    companion object {
        private const val KEY_CODE = "key_code"
        /**
         * Puts the code in the intent under KEY_CODE, and initData() reads it back from there to
         * build the request.
         */
        fun show(context: Context, code: String) {
            val intent = Intent(context, ErrStrokeDetailAct::class.java)
            intent.putExtra(KEY_CODE, code)
            context.startActivity(intent)
        }

    }

    override fun getLayoutId(): Int = R.layout.activity_error_stroker_detail

    override fun getStatusBarColor(): Int = android.R.color.transparent

    override fun initView() {
        super.initView()
        tv_title.text = "异常详情"
    }

    override fun initData() {
        super.initData()

        mPresenter = StrokePresenter(this)
        // The code is sent to the presenter under the parameter key deliveryDetailCode.
        val map: HashMap<String, String> = hashMapOf("deliveryDetailCode" to intent.getStringExtra(KEY_CODE))
        mPresenter.getErrStrokeDetail(map)

    }


    override fun initEvent() {
        super.initEvent()
        iv_back.setOnClickListener {
            onBackPressed()
        }
    }



    override fun getSuccess(type: Int,  o: BaseBean<*>?) {
        super.getSuccess(type, o)
        when(type){
            // Only the detail reply is handled here, and its data is cast to StrokeBean before any
            // view is filled.
            Constance.NET_POST_ERROR_STROKE_DETAIL -> setDataForView(o?.data as StrokeBean)


        }
    }

    private fun setDataForView(data: StrokeBean) {
        tv_start_area.text = data.factoryName
        tv_end_area.text = data.buyersName
        tv_product_name.text = data.productName
        TypeFaceUtils.setDin(tv_total_km,data.effectiveMileageSum)
        tv_device_code.text = "物流单号：${data.deliveryDetailCode}"
        tv_time_receive.text = "接单时间：${data.receiveTime}"
        // flg picks the status label and reason text: 07, 08 and 09 each set their own pair, so 08
        // shows the swap label and the swap reason. Any other value leaves both texts unchanged,
        // but the status view is still made visible just above.
        val flg = data.flg
        tv_status.visibility = View.VISIBLE
        when (flg) {
            "07" -> {
                tv_status.text = "错装线下货物"
                tv_reason.text = "异常状态描述：由于OEM企业错装货物导致该订单异常终止，对您产生的不便深感抱歉。"
            }
            "08" -> {
                tv_status.text = "商品互换"
                tv_reason.text = "异常状态描述：由于OEM商品互换导致该订单异常终止，对您产生的不便深感抱歉。"
            }
            "09" -> {
                tv_status.text = "异常终止"
                tv_reason.text = "异常状态描述：由于OEM企业退单导致该订单异常终止，对您产生的不便深感抱歉。"
            }

        }
    }

}
