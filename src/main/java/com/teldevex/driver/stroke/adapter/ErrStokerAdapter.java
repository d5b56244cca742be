/*
 * Renders a list that mixes date header rows with error-record rows. Header rows carry a String,
 * which TypeFaceUtils.setDin draws. Other rows carry an ErrorStokeBean, whose remark, factory
 * name, buyer name and time fill four text views.
 */
package com.teldevex.driver.stroke.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teldevex.beanlib.store.ErrorStokeBean;
import com.teldevex.driver.R;
import com.teldevex.driver.stroke.item.StrokeMultiItem;
import com.teldevex.driver.utils.TypeFaceUtils;

public class ErrStokerAdapter extends BaseMultiItemQuickAdapter<StrokeMultiItem, BaseViewHolder> {
    /**
     * Each StrokeMultiItem type constant is mapped to its own layout here, and convert branches on
     * the same constants.
     */
    public ErrStokerAdapter() {
        super(null);
        addItemType(StrokeMultiItem.TYPE_DATE, R.layout.item_broker_time);
        addItemType(StrokeMultiItem.TYPE_ITEM, R.layout.item_error_stroke_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, StrokeMultiItem item) {
        if (helper.getItemViewType() == StrokeMultiItem.TYPE_DATE) {
            String time = item.getObj();
            TextView view = helper.getView(R.id.item_tv_time);
            TypeFaceUtils.setDin(view, time);
        } else {
            // The generic getObj cast is resolved by this assignment, so a non-date row holding
            // anything other than an ErrorStokeBean throws a ClassCastException here.
            ErrorStokeBean bean = item.getObj();
            helper.setText(R.id.item_tv_km, bean.getRemark());
            helper.setText(R.id.item_tv_start, bean.getFactoryName());
            helper.setText(R.id.item_tv_end, bean.getBuyersName());
            helper.setText(R.id.item_tv_time, bean.getTime());
        }
    }
}
