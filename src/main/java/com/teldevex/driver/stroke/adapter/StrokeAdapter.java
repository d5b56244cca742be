/*
 * Binds a flat list of StrokeBean trip rows with no date headers. It uses the same row layout and
 * the same destination-column and status-flag logic as MyStokerAdapter's item rows, except that
 * the time is drawn with TypeFaceUtils.setDin.
 */
package com.teldevex.driver.stroke.adapter;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teldevex.beanlib.stroke.ChangeBean;
import com.teldevex.beanlib.stroke.StrokeBean;
import com.teldevex.common.utils.EmptyUtils;
import com.teldevex.driver.R;
import com.teldevex.driver.utils.TypeFaceUtils;

import java.util.ArrayList;

public class StrokeAdapter extends BaseQuickAdapter<StrokeBean, BaseViewHolder> {
    public StrokeAdapter() {
        super(R.layout.item_statiscs_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, StrokeBean item) {
        // The mileage text set here is provisional: the flag check at the end of convert can
        // replace it.
        helper.setText(R.id.item_tv_km, item.getEffectiveMileage() + "km")
                .setText(R.id.item_tv_start, item.getFactoryName());
        TypeFaceUtils.setDin(helper.getView(R.id.item_tv_time), item.getTime());
        ArrayList<ChangeBean> changes = item.getChanges();
        LinearLayout infoLl = helper.getView(R.id.item_back_info);
        // Clearing is required because the holder may be recycled with destination rows from
        // another item. Without it, rows would accumulate.
        infoLl.removeAllViews();
        if (EmptyUtils.isEmpty(changes)) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_change_stroker, infoLl, false);
            TextView endTv = view.findViewById(R.id.item_tv_end);
            endTv.setText(item.getBuyersName());
            infoLl.addView(view);
        } else {
            // The original buyer row is added first, before the loop. So n change records produce
            // n + 1 child views in infoLl.
            int size = changes.size();
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_change_stroker, infoLl, false);
            TextView endTv = view.findViewById(R.id.item_tv_end);
            endTv.setText(item.getBuyersName());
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
                // Only the final change record, index size - 1, gets the closing label. With one
                // change, that single record gets it.
                if (i == size - 1) {
                    changeTipTv.setText("(最终目的地)");
                } else {
                    changeTipTv.setText("(变更)");
                }
                changeTipTv.setVisibility(View.VISIBLE);

                infoLl.addView(changeView);
            }
        }
        // This must stay after the mileage setText. For "11", "10" and unmatched flags it replaces
        // the text, and for "05" it only recolours the km value.
        String flg = item.getFlg();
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
