/*
 * Lists abnormal trips page by page, with the trips grouped under time headers. getPageList()
 * sends pageIndex and the page size to the presenter, and the reply returns through getSuccess()
 * to dealList(), which flattens the groups into header and item rows. A failed request goes to
 * showError() instead. pageIndex is shared state: refresh resets it to 1, load-more raises it
 * before the request, and a failed load-more lowers it again. dealList() reads it to choose
 * between replacing and appending rows. Tapping an item row opens ErrStrokeDetailAct for that
 * row's delivery code.
 */
package com.teldevex.driver.stroke

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.teldevex.beanlib.base.BaseBean
import com.teldevex.beanlib.store.ErrorStokeBean
import com.teldevex.common.base.BaseActivity
import com.teldevex.common.base.BaseListBean
import com.teldevex.common.net.helper.Constance
import com.teldevex.driver.R
import com.teldevex.driver.stroke.adapter.ErrStokerAdapter
import com.teldevex.driver.stroke.item.StrokeMultiItem
import com.teldevex.driver.stroke.mvp.StrokeContract
import com.teldevex.driver.stroke.mvp.StrokePresenter
import com.teldevex.driver.utils.EmptyViewUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_my_stroker.*

class ErrorStrokeAct : BaseActivity<StrokeContract.Presenter>(), StrokeContract.View {

    companion object {
        fun show(context: Context) {
            val intent = Intent(context, ErrorStrokeAct::class.java)
            context.startActivity(intent)
        }
    }

    private var pageIndex = 1
    private lateinit var errStokerAdapter: ErrStokerAdapter
    override fun getLayoutId(): Int = R.layout.activity_my_stroker
    override fun getStatusBarColor(): Int = android.R.color.transparent
    override fun initView() {
        super.initView()
        
        tv_title.text = "异常行程"

        recycle_view.layoutManager = LinearLayoutManager(mContext)
        errStokerAdapter = ErrStokerAdapter()
        errStokerAdapter.setEmptyView(EmptyViewUtils.getEmptyView(mContext, "暂无异常行程"))
        // The empty view stays off here and is only switched on by dealList() or showError(), once
        // a request has finished.
        errStokerAdapter.isUseEmpty(false)
        recycle_view.adapter = errStokerAdapter
    }

    override fun initData() {
        super.initData()
        mPresenter = StrokePresenter(this)
        getPageList()
    }

    private fun getPageList() {
        val map = hashMapOf("pageNo" to "$pageIndex", "limit" to Constance.PAGE_SIZE.toString())
        // The second argument is false only for page 1, so the presenter can tell a first load or
        // refresh from a load-more.
        mPresenter.getErrStrokeList(map, pageIndex != 1)
    }


    override fun getSuccess(type: Int,  o: BaseBean<*>?) {
        super.getSuccess(type, o)
        when (type) {
            Constance.NET_POST_ERROR_STROKE_LIST -> dealList(o?.data as BaseListBean<BaseListBean<ErrorStokeBean>>)
        }
    }

    override fun initEvent() {
        super.initEvent()


        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout?) {
                pageIndex = 1
                getPageList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout?) {
                // pageIndex is raised before the request so that dealList() appends the new rows.
                // If the request fails, showError() lowers it again.
                pageIndex += 1
                getPageList()
            }

        })

        errStokerAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter!!.data.get(position) as StrokeMultiItem
            // Only item rows hold an ErrorStokeBean; a tap on a time header does nothing.
            if (item.itemType == StrokeMultiItem.TYPE_ITEM) ErrStrokeDetailAct.show(mContext, item.getObj<ErrorStokeBean>().deliveryDetailCode)
        }

        iv_back.setOnClickListener {
            onBackPressed()
        }

    }

    private fun dealList(data: BaseListBean<BaseListBean<ErrorStokeBean>>?) {
        errStokerAdapter.isUseEmpty(true)
        val list: MutableList<StrokeMultiItem> = arrayListOf()
        // Each group becomes a header holding its time, followed by an item for each of its
        // entries. For example, groups of 2 and 1 entries give 5 rows.
        if (data?.list != null && !data.list!!.isEmpty()) {
            data.list!!.forEach {
                list.add(StrokeMultiItem(StrokeMultiItem.TYPE_DATE,it.time))
                it.list.forEach {entry ->
                    list.add(StrokeMultiItem(StrokeMultiItem.TYPE_ITEM,entry))
                }
            }
        }

        // Page 1 replaces every row, for example after a pull-to-refresh, while later pages are
        // added after the rows already shown.
        if (pageIndex == 1) {
            errStokerAdapter.setNewData(list)
        } else {
            errStokerAdapter.addData(list)
        }
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        // Load-more stays enabled only while hasMore(pageIndex) returns true. A null reply turns
        // load-more off.
        refresh_layout.setEnableLoadMore(data?.hasMore(pageIndex) ?: false)

    }

    override fun showError(type: Int,  e: Throwable?) {
        super.showError(type, e)
        when (type) {
            Constance.NET_POST_ERROR_STROKE_LIST -> {
                errStokerAdapter.isUseEmpty(true)
                errStokerAdapter.notifyDataSetChanged()
                // A failed load-more rolls pageIndex back, so the next attempt asks for the same
                // page again. If page 1 fails, only the refresh indicator is stopped.
                if (pageIndex > 1) {
                    pageIndex--
                    refresh_layout.finishLoadMore()
                } else {
                    refresh_layout.finishRefresh()
                }
            }
        }
    }

}
