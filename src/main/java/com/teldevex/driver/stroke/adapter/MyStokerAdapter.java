/*
 * Renders a list that mixes date header rows with trip rows. Each trip row shows time, mileage and
 * factory, then a built-up column of destination rows taken from the buyer name and any change
 * records. A status flag checked last can replace the mileage text and recolour it. Items must be
 * StrokeMultiItem instances whose payload type matches their view type.
 */
package com.teldevex.driver.stroke.adapter;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teldevex.beanlib.stroke.ChangeBean;
import com.teldevex.beanlib.stroke.StrokeBean;
import com.teldevex.common.utils.EmptyUtils;
import com.teldevex.driver.R;
import com.teldevex.driver.stroke.item.StrokeMultiItem;
import com.teldevex.driver.utils.TypeFaceUtils;

import java.util.ArrayList;

public class MyStokerAdapter extends BaseMultiItemQuickAdapter<StrokeMultiItem, BaseViewHolder> {
    public MyStokerAdapter() {
        super(null);
        addItemType(StrokeMultiItem.TYPE_DATE, R.layout.item_broker_time);
        addItemType(StrokeMultiItem.TYPE_ITEM, R.layout.item_statiscs_layout);
    }

    /**
     * Recycled holders arrive with the previous row's data, so every field this branch writes is
     * rewritten on each bind.
     */
    @Override
    protected void convert(BaseViewHolder helper, StrokeMultiItem item) {
        if (helper.getItemViewType() == StrokeMultiItem.TYPE_DATE) {
            String time = item.getObj();
            TextView view = helper.getView(R.id.item_tv_time);
            TypeFaceUtils.setDin(view, time);
        } else {
            // Every row that is not TYPE_DATE must hold a StrokeBean, or this assignment throws.
            StrokeBean bean = item.getObj();
            helper.setText(R.id.item_tv_time, bean.getTime())
                    .setText(R.id.item_tv_km, bean.getEffectiveMileage() + "km")
                    .setText(R.id.item_tv_start, bean.getFactoryName());
            // changes may be null or empty. EmptyUtils.isEmpty decides which branch builds the
            // destination column.
            ArrayList<ChangeBean> changes = bean.getChanges();
            LinearLayout infoLl = helper.getView(R.id.item_back_info);
            // The container is cleared first because a recycled holder still holds child views
            // from its last bind. Without this, destination rows would pile up on each rebind.
            infoLl.removeAllViews();
            // With no changes, one row shows the buyer name and its tip view is not touched.
            if (EmptyUtils.isEmpty(changes)) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_change_stroker, infoLl, false);
                TextView endTv = view.findViewById(R.id.item_tv_end);
                endTv.setText(bean.getBuyersName());
                infoLl.addView(view);
            } else {
                // With n changes the column gets n + 1 rows: the original buyer tagged with the
                // change label, then one row per change. For example, with two changes, change 0
                // keeps the change label and change 1 gets the closing label.
                int size = changes.size();
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_change_stroker, infoLl, false);
                TextView endTv = view.findViewById(R.id.item_tv_end);
                endTv.setText(bean.getBuyersName());
                TextView tipTv = view.findViewById(R.id.item_tv_tip);
                tipTv.setText("(变更)");
                tipTv.setVisibility(View.VISIBLE);
                infoLl.addView(view);
                for (int i = 0; i < size; i++) {
                    ChangeBean changeBean = changes.get(i);
                    View changeView = LayoutInflater.from(mContext).inflate(R.layout.item_change_stroker, infoLl, false);
                    TextView changeEndTv = changeView.findViewById(R.id.item_tv_end);
                    changeEndTv.setText(changeBean.getChangeBuyersName());
                    TextView changeTipTv = changeView.findViewById(R.id.item_tv_tip);
                    // Only the last change record, index size - 1, gets the closing label. Every
                    // earlier one repeats the change label.
                    if (i == size - 1) {
                        changeTipTv.setText("(最终目的地)");
                    } else {
                        changeTipTv.setText("(变更)");
                    }
                    changeTipTv.setVisibility(View.VISIBLE);

                    infoLl.addView(changeView);
                }
            }
            // This block runs after the mileage text is set, so it can overwrite that text.
            // Comparing with "11".equals(flg) means a null flag falls through to the last branch.
            String flg = bean.getFlg();
            if("11".equals(flg)){
                helper.setText(R.id.item_tv_km,"已取消");
                helper.setTextColor(R.id.item_tv_km, ContextCompat.getColor(mContext, R.color.color_2bd));
            }else if("10".equals(flg)){
                helper.setText(R.id.item_tv_km,"已召回");
                helper.setTextColor(R.id.item_tv_km, ContextCompat.getColor(mContext, R.color.color_2bd));
            } else if("05".equals(flg)){
                helper.setTextColor(R.id.item_tv_km, ContextCompat.getColor(mContext, R.color.color_99));
            } else {
                helper.setText(R.id.item_tv_km, "进行中");
                helper.setTextColor(R.id.item_tv_km, ContextCompat.getColor(mContext, R.color.color_2bd));
            }
        }
    }
}
