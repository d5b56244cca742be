/*
 * Shows a paged list of mileage records under a header with the total distance, filtered by an
 * optional time range and an optional vehicle licence. initData asks the presenter for the
 * driver's vehicles and for the first page. Replies come back through getSuccess or showError,
 * which tell them apart by the request type constant. The refresh layout drives paging through
 * pageIndex, which every request reads, so the refresh and load-more callbacks set it before
 * calling getPageList. Each filter popup changes check flags on a shared list in place; only its
 * confirm or reset button copies the choice into type or carLicense and refreshes from page one.
 */
package com.teldevex.driver.stroke

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.teldevex.beanlib.base.BaseBean
import com.teldevex.beanlib.stroke.LimitCarBean
import com.teldevex.beanlib.stroke.LimitTimeBean
import com.teldevex.beanlib.stroke.StrokeBean
import com.teldevex.common.base.BaseActivity
import com.teldevex.common.base.BaseListBean
import com.teldevex.common.component.CustomPopWindow
import com.teldevex.common.net.helper.Constance
import com.teldevex.common.utils.EmptyUtils
import com.teldevex.common.utils.ToastUtils
import com.teldevex.driver.R
import com.teldevex.driver.stroke.adapter.LimitCarAdapter
import com.teldevex.driver.stroke.adapter.LimitTimeAdapter
import com.teldevex.driver.stroke.adapter.StrokeAdapter
import com.teldevex.driver.stroke.mvp.StrokeContract
import com.teldevex.driver.stroke.mvp.StrokePresenter
import com.teldevex.driver.utils.EmptyViewUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_statistics.*

class StrokeStatisticsAct : BaseActivity<StrokeContract.Presenter>(), StrokeContract.View {
    // Created in initView and shared by the item click handler, the header logic and the reply
    // handlers.
    private lateinit var adapter: StrokeAdapter
    // Inflated on the first page-one result and attached to the adapter once; later first pages
    // only update its total text.
    private var headView: View? = null
    // Page to request next: 1 marks a refresh, anything higher marks a load-more, and showError
    // steps it back when a load-more fails.
    private var pageIndex = 1
    // Time-range options for the time popup; their isCheck flags persist between popups because
    // each new popup reuses this same list.
    private var limitTimeList: MutableList<LimitTimeBean> = mutableListOf()
    // Rebuilt every time the time popup opens, so the reset and confirm handlers always dismiss
    // the popup currently shown.
    private lateinit var scaleCategory: CustomPopWindow
    // Time-range code sent as the type parameter; empty means no range filter is sent.
    private var type: String = ""
    // Licence sent as the license parameter; empty means the request is not limited to one
    // vehicle.
    private var carLicense: String = ""
    // Filled from the vehicle-list reply; until then it is empty, which makes the vehicle popup
    // refuse to open.
    private var carList: ArrayList<LimitCarBean> = arrayListOf()
    private lateinit var carCategory: CustomPopWindow
    // -1 means no vehicle is selected
    private var oldCarIndex: Int = -1
    // Index of the confirmed time option; it starts at 0 to match the first entry, which initData
    // creates checked.
    private var oldScaleIndex: Int = 0

    companion object {
        /**
         * Starts this screen from any context with no extras.
         */
        fun show(context: Context) {
            context.startActivity(Intent(context, StrokeStatisticsAct::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_statistics
    }

    override fun initData() {
        super.initData()
        mPresenter = StrokePresenter(this)
        // The first option has an empty type, so choosing it sends no type filter; it starts
        // checked to match oldScaleIndex.
        limitTimeList.add(LimitTimeBean("全部", "", true))
        limitTimeList.add(LimitTimeBean("近7天", "01", false))
        limitTimeList.add(LimitTimeBean("近30天", "02", false))

        // Both requests are sent together; the vehicle list is only needed once the user opens the
        // vehicle popup.
        mPresenter.getUserCarPlate()
        getPageList()
    }

    // Builds the query from the current page, the page size and any non-empty filters. For
    // example, page 2 with a licence set and no range sends pageNo=2, limit and license. The
    // second argument is true for every page after the first.
    private fun getPageList() {
        val map: MutableMap<String, String> = hashMapOf()
        map["pageNo"] = pageIndex.toString()
        map["limit"] = Constance.PAGE_SIZE.toString()
        if (type.isNotEmpty()) {
            map["type"] = type
        }
        if (carLicense.isNotEmpty()) {
            map["license"] = carLicense
        }
        mPresenter.getMileageListNew(map, pageIndex != 1)
    }

    override fun initView() {
        super.initView()
        tv_title.text = "里程统计"
        recycle_view.layoutManager = LinearLayoutManager(mContext)
        adapter = StrokeAdapter()
        adapter.setEmptyView(EmptyViewUtils.getEmptyView(mContext, "暂无里程记录"))
        // Hidden until the first reply so an empty list does not show the placeholder while
        // loading; getSuccess and showError turn it on.
        adapter.isUseEmpty(false)
        recycle_view.adapter = adapter
    }

    override fun initEvent() {
        super.initEvent()
        // Opens the detail screen for the tapped record by its delivery detail code.
        adapter.setOnItemClickListener { adapter, _, position ->
            val strokeBean = (adapter!!.data[position] as StrokeBean)
            StrokeDetailAct.show(mContext, strokeBean.deliveryDetailCode, false)
        }

        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout?) {
                // Every refresh restarts from page one, including the autoRefresh calls made after
                // a filter change.
                pageIndex = 1
                getPageList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout?) {
                // Advanced before the request; showError undoes the step if that page fails.
                pageIndex++
                getPageList()
            }
        })

        ll_limit_time.setOnClickListener {
            showTimeCategory()
        }

        ll_limit_car.setOnClickListener {
            showCarCategory()
        }

        iv_back.setOnClickListener { onBackPressed() }
    }

    // Handles both presenter replies: a mileage page or the vehicle list.
    override fun getSuccess(type: Int, o: BaseBean<*>?) {
        super.getSuccess(type, o)
        if (type == Constance.NET_POST_MILEAGE_LIST) {
            adapter.isUseEmpty(true)
            // A null body on page one clears the list so rows from an older filter do not remain;
            // on later pages it only ends the load-more spinner.
            val baseListBean = o?.data as BaseListBean<StrokeBean>?
            if (baseListBean == null) {
                if (pageIndex == 1) {
                    refresh_layout.finishRefresh()
                    adapter.data.clear()
                    adapter.notifyDataSetChanged()
                } else {
                    refresh_layout.finishLoadMore()
                }
            } else {
                val list = baseListBean.list
                if (pageIndex == 1) {
                    // The header total is refreshed only from page-one replies; appended pages
                    // leave it as it is.
                    dealHeadView(baseListBean)
                    adapter.setNewData(list)
                    refresh_layout.finishRefresh()
                } else {
                    // Later pages are appended, and the load-more finish is delayed by one second.
                    adapter.addData(list)
                    refresh_layout.finishLoadMore(1 * 1000)
                }
                // Load-more stays enabled only while hasMore reports further pages after
                // pageIndex.
                refresh_layout.setEnableLoadMore(baseListBean.hasMore(pageIndex))
            }
        } else if (type == Constance.NET_POST_USER_ALL_CAR) {
            // A null body leaves an empty list, which later blocks the vehicle popup with a toast.
            carList = o?.data as ArrayList<LimitCarBean>? ?: arrayListOf()
        }
    }

    // Adds the header on first use, then writes the reply's sum into it, followed by km.
    private fun dealHeadView(baseListBean: BaseListBean<StrokeBean>) {
        if (headView == null) {
            headView = layoutInflater.inflate(R.layout.layout_stroker_header, null)
            adapter.addHeaderView(headView)
        }
        val tv_stroker_num = headView?.findViewById<TextView>(R.id.tv_stroker_num)
        tv_stroker_num?.run {
            text = ("合计里程：" + baseListBean.sum) + "km"
        }
    }

    override fun showError(type: Int, e: Throwable?) {
        super.showError(type, e)
        // On a failed mileage request the empty view is allowed, so a failed first page shows the
        // placeholder.
        if (type == Constance.NET_POST_MILEAGE_LIST) {
            adapter.isUseEmpty(true)
            adapter.notifyDataSetChanged()
            // A failed load-more rolls pageIndex back. For example, a failure on page 3 leaves 2,
            // so the next load-more asks for page 3 again.
            if (pageIndex > 1) {
                pageIndex --
                refresh_layout.finishLoadMore()
            } else {
                refresh_layout.finishRefresh()
            }
        }
    }

    override fun getStatusBarColor(): Int {
        return android.R.color.transparent
    }

    // Builds a new popup over limitTimeList each time it opens. Tapping a row only moves the check
    // mark. Confirm reads the checked row into type and oldScaleIndex, reset clears them, and a
    // plain dismissal restores the checks from oldScaleIndex.
    private fun showTimeCategory() {
        changeState(iv_time, tv_time, true)
        // Captured once; every handler below loops over the list with this count.
        val size = limitTimeList.size
        val contentView = layoutInflater.inflate(R.layout.layout_limit_mileage, null)
        val recycleView: RecyclerView = contentView.findViewById(R.id.recycle_view)
        recycleView.layoutManager = LinearLayoutManager(mContext)
        val timeAdapter = LimitTimeAdapter()
        recycleView.adapter = timeAdapter
        timeAdapter.setOnItemClickListener { baseQuickAdapter, _, position ->
            run {
                for (i in 0 until size) {
                    limitTimeList[i].isCheck = i == position
                }
                baseQuickAdapter.notifyDataSetChanged()
            }
        }
        timeAdapter.setNewData(limitTimeList)
        val tvReset: TextView = contentView.findViewById(R.id.tv_reset)
        tvReset.setOnClickListener {
            run {
                timeAdapter.data.forEach {
                    it.isCheck = false
                }
                // Set before dismiss so that onDismiss re-checks the first option, the one with an
                // empty type, which matches the cleared filter.
                oldScaleIndex = 0
                scaleCategory.dissmiss()
                type = ""
                timeAdapter.notifyDataSetChanged()
                refresh_layout.autoRefresh()
            }
        }
        val tvConfirm: TextView = contentView.findViewById(R.id.tv_confirm)
        tvConfirm.setOnClickListener {
            run {
                type = ""
                // If no row is checked, the index stays -1 and type stays empty, and onDismiss
                // then leaves every option unchecked.
                oldScaleIndex = -1
                for (i in 0 until size) {
                    val scaleBean = limitTimeList[i]
                    if (scaleBean.isCheck) {
                        type = scaleBean.type
                        oldScaleIndex = i
                    }
                }
                scaleCategory.dissmiss()
                // autoRefresh reaches onRefresh, which resets pageIndex to 1 and sends a request
                // with the new type.
                refresh_layout.autoRefresh()
            }
        }
        val builder = CustomPopWindow.PopupWindowBuilder(mContext).setView(contentView)
                .setAnimationStyle(R.style.pop_animation)
                .setOnDissmissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        changeState(iv_time, tv_time, false)
                        // Drops unconfirmed taps by rebuilding the checks from the last confirmed
                        // index.
                        for (i in 0 until size) {
                            limitTimeList[i].isCheck = i == oldScaleIndex
                        }
                        view_bg.visibility = View.GONE
                    }
                }).size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        scaleCategory = builder.create()
        // Dims the background while the popup is open; onDismiss hides it again.
        view_bg.visibility = View.VISIBLE
        scaleCategory.showAsDropDown(ll_limit_time, 0, 0)
    }

    private fun showCarCategory() {
        // With no vehicle list there is nothing to filter by, so a toast is shown instead of the
        // popup.
        if (EmptyUtils.isEmpty(carList)) {
            ToastUtils.showToast("暂无可选车辆")
            return
        }
        changeState(iv_car_limit, tv_car_limit, true)
        // Captured once over carList; the row, confirm and dismiss handlers below all loop with
        // this count.
        val size = carList.size
        val contentView = layoutInflater.inflate(R.layout.layout_limit_mileage, null)
        val recycleView: RecyclerView = contentView.findViewById(R.id.recycle_view)
        recycleView.layoutManager = LinearLayoutManager(mContext)
        val carAdapter = LimitCarAdapter()
        recycleView.adapter = carAdapter
        carAdapter.setOnItemClickListener { baseQuickAdapter, _, position ->
            run {
                for (i in 0 until size) {
                    carList[i].isCheck = i == position
                }
                baseQuickAdapter.notifyDataSetChanged()
            }
        }
        carAdapter.setNewData(carList)
        val tvReset: TextView = contentView.findViewById(R.id.tv_reset)
        // oldCarIndex is cleared before dismiss so onDismiss leaves no vehicle checked.
        tvReset.setOnClickListener {
            run {
                carAdapter.data.forEach {
                    it.isCheck = false
                }
                oldCarIndex = -1
                carLicense = ""
                carCategory.dissmiss()
                carAdapter.notifyDataSetChanged()
                refresh_layout.autoRefresh()
            }
        }
        val tvConfirm: TextView = contentView.findViewById(R.id.tv_confirm)
        tvConfirm.setOnClickListener {
            run {
                carLicense = ""
                // Cleared first so that confirming with no row checked drops the licence filter.
                oldCarIndex = -1
                for (i in 0 until size) {
                    val carBean = carList[i]
                    if (carBean.isCheck) {
                        carLicense = carBean.license
                        oldCarIndex = i
                    }
                }
                carCategory.dissmiss()
                // Refreshes from page one with the new licence.
                refresh_layout.autoRefresh()
            }
        }
        //创建并显示popWindow
        val builder = CustomPopWindow.PopupWindowBuilder(mContext).setView(contentView)
                .setAnimationStyle(R.style.pop_animation)
                .setOnDissmissListener(object : PopupWindow.OnDismissListener {
                    // Rebuilds the checks from oldCarIndex; -1 matches no row, so every vehicle ends
                    // up unchecked.
                    override fun onDismiss() {
                        changeState(iv_car_limit, tv_car_limit, false)
                        for (i in 0 until size) {
                            carList[i].isCheck = i == oldCarIndex
                        }
                        view_bg.visibility = View.GONE
                    }
                }).size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        carCategory = builder.create()
        view_bg.visibility = View.VISIBLE
        carCategory.showAsDropDown(ll_limit_time, 0, 0)
    }

    // Switches a filter header between its open and closed looks: up arrow and highlight colour
    // while its popup shows, down arrow and default colour otherwise.
    private fun changeState(ivName: ImageView, tvName: TextView, check: Boolean) {
        ivName.setImageResource(if (check) R.mipmap.icon_arrow_up_2db else R.mipmap.icon_arrow_down)
        tvName.setTextColor(if (check) ContextCompat.getColor(mContext, R.color.color_2bd) else ContextCompat.getColor(mContext, R.color.color_33))
    }
}
