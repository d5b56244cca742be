/*
 * Shows the user's trips as a paged list grouped under time headers, with pull-to-refresh,
 * load-more, row clicks that open a trip's detail, and a header button for abnormal trips. Every
 * request goes through getPageList, which reads the shared pageIndex. The presenter answers
 * through getSuccess, where dealList turns groups into flat rows, or through showError, which
 * rolls the page back. The lateinit myStokerAdapter must be created in initView before initEvent
 * attaches its click listener.
 */
package com.teldevex.driver.stroke

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import com.teldevex.beanlib.base.BaseBean
import com.teldevex.beanlib.stroke.StrokeBean
import com.teldevex.beanlib.stroke.StrokerOutBean
import com.teldevex.common.base.BaseActivity
import com.teldevex.common.base.BaseListBean
import com.teldevex.common.net.helper.Constance
import com.teldevex.driver.R
import com.teldevex.driver.stroke.adapter.MyStokerAdapter
import com.teldevex.driver.stroke.item.StrokeMultiItem
import com.teldevex.driver.stroke.mvp.StrokeContract
import com.teldevex.driver.stroke.mvp.StrokePresenter
import com.teldevex.driver.utils.EmptyViewUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 *
 * 我的行程
 */
class MyStrokeAct : BaseActivity<StrokeContract.Presenter>(), StrokeContract.View {

    /**
     * 分页
     */
    private var pageIndex = 1

    /**
     * 我的行程适配器
     */
    private lateinit var myStokerAdapter: MyStokerAdapter

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tv_title).text = "我的行程"
        findViewById<RecyclerView>(R.id.recycle_view).layoutManager = LinearLayoutManager(mContext)

        myStokerAdapter = MyStokerAdapter()
        // The empty view is attached now but stays disabled until the first response arrives, so
        // the list is not shown as empty while the first load is still running.
        myStokerAdapter.emptyView = EmptyViewUtils.getEmptyView(mContext, "暂无行程")
        //数据返回前不显示空view
        myStokerAdapter.isUseEmpty(false)
        findViewById<RecyclerView>(R.id.recycle_view).adapter = myStokerAdapter
    }

    override fun initData() {
        super.initData()

        // The presenter is created before the first request because getPageList calls it directly.
        mPresenter = StrokePresenter(this)
        getPageList()
    }

    /**
     * 请求数据
     */
    private fun getPageList() {
        // Both values are sent as strings; pageNo is the 1-based pageIndex, so the first load-more
        // after page 1 sends "2".
        val map = hashMapOf(
                "pageNo" to pageIndex.toString(),
                "limit" to Constance.PAGE_SIZE.toString())
        mPresenter.getStrokeListNew(map)
    }

    override fun getSuccess(type: Int, o: BaseBean<*>?) {
        super.getSuccess(type, o)

        when (type) {
            Constance.NET_POST_STROKE_LIST -> {
                // The cast is unchecked; a null body passes through as null, which dealList treats
                // as an empty page.
                dealList(o?.data as BaseListBean<StrokerOutBean>?)
            }
        }
    }

    override fun initEvent() {

        super.initEvent()

        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout?) {
                // The page number moves forward before the request is sent; showError moves it
                // back if the request fails.
                pageIndex += 1
                getPageList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout?) {

                // Resetting to page 1 makes dealList replace the list instead of appending to it.
                pageIndex = 1
                getPageList()
            }
        })

        myStokerAdapter.setOnItemClickListener { adapter, _, position ->
            // 行程条目，不是时间标题
            if (adapter.getItemViewType(position) == StrokeMultiItem.TYPE_ITEM) {
                // Only item rows hold a StrokeBean; header rows are ignored by the type check
                // above.
                val item = adapter.data[position] as StrokeMultiItem
                val bean = item.getObj<StrokeBean>()
                StrokeDetailAct.show(mContext, bean.deliveryDetailCode, false)
            }
        }
        //异常行程
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            ErrorStrokeAct.show(mContext)
        }
        //返回
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * 处理数据
     */
    private fun dealList(baseListBean: BaseListBean<StrokerOutBean>?) {
        // The empty view is enabled from here on, so a first page with no groups shows the "暂无行程"
        // view.
        myStokerAdapter.isUseEmpty(true)

        val beans = baseListBean?.list
        val items = ArrayList<StrokeMultiItem>()
        if (beans != null && !beans.isEmpty()) {
            for (group in beans) {
                val time = group.time
                // Each group adds a time header followed by its entries, so the flat list keeps
                // headers ahead of their rows.
                items.add(StrokeMultiItem(StrokeMultiItem.TYPE_DATE, time))

                for (entry in group.list) {
                    items.add(StrokeMultiItem(StrokeMultiItem.TYPE_ITEM, entry))
                }
            }
        }
        // Page 1 replaces all rows and later pages append. For example, a refresh after three
        // loaded pages drops the rows from pages 2 and 3.
        if (pageIndex == 1) {
            myStokerAdapter.setNewData(items)
        } else {
            myStokerAdapter.addData(items)
        }
        // This closes whichever indicator started the request: the load-more footer for later
        // pages, the refresh header for page 1.
        if (pageIndex > 1) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        } else {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        }
        // Load-more stays on only while hasMore reports more pages for the current index; a null
        // response turns it off.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(baseListBean?.hasMore(pageIndex) ?: false)

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_stroker
    }

    override fun getStatusBarColor(): Int {
        return android.R.color.transparent
    }

    companion object {
        /**
         * 展示我的行程界面
         *
         * @param context
         */
        fun show(context: Context) {
            context.startActivity(Intent(context, MyStrokeAct::class.java))
        }
    }

    override fun showError(type: Int, e: Throwable?) {
        super.showError(type, e)
        when (type) {
            Constance.NET_POST_STROKE_LIST -> {
                // The empty state is enabled on failure too, so a failed first load shows the
                // empty view instead of a blank list.
                myStokerAdapter.isUseEmpty(true)
                myStokerAdapter.notifyDataSetChanged()
                // A failed page 3 load sets pageIndex back to 2, so the next load-more asks for
                // page 3 again. A failed refresh leaves it at 1.
                if (pageIndex > 1) {
                    --pageIndex
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                }

            }
        }
    }
}
