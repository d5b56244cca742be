/*
 * Binds stroke records into four row layouts, chosen by each MainItemEntity's type, whose payload
 * is read as a StrokeBean. The flg status code sets the state label and its color, and the line
 * image. Normal rows show factory to buyer with one mileage. Change rows add the first
 * ChangeBean's new destination and its extra mileage.
 */
package com.teldevex.driver.main;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teldevex.beanlib.stroke.ChangeBean;
import com.teldevex.beanlib.stroke.StrokeBean;
import com.teldevex.driver.R;

public class MainAdapterNew extends BaseMultiItemQuickAdapter<MainItemEntity, BaseViewHolder> {

    public MainAdapterNew() {
        // Passing null starts the adapter with no data; rows arrive later through the base
        // adapter's data methods.
        super(null);
        // Each addItemType maps a MainItemEntity type to the layout inflated for it, so all four
        // type constants must be registered here before binding.
        addItemType(MainItemEntity.TYPE_CHANGE_END, R.layout.item_main_stroke_change_end);
        addItemType(MainItemEntity.TYPE_CHANGE_ING, R.layout.item_main_stroke_change_ing);
        addItemType(MainItemEntity.TYPE_NORMAL_ING, R.layout.item_main_stroke_normal_ing);
        addItemType(MainItemEntity.TYPE_NORMAL_END, R.layout.item_main_stroke_normal_end);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainItemEntity item) {

        // getObj casts unchecked, so every item given to this adapter must wrap a StrokeBean or
        // binding throws ClassCastException.
        StrokeBean strokeBean = item.getObj();

        helper.setText(R.id.item_tv_time, strokeBean.getTime());
        String status = strokeBean.getFlg();
        // "03" and "04" both mean in progress (进行中); "05" completed, "10" recalled, "11"
        // cancelled, and any other code sets no state text or color here.
        if ("03".equals(status) || "04".equals(status)) {//进行中
            helper.setTextColor(R.id.item_tv_state, ContextCompat.getColor(mContext, R.color.color_ff5));
            helper.setText(R.id.item_tv_state, "进行中");
        } else if ("05".equals(status)) {
            helper.setText(R.id.item_tv_state, "已完成");
            helper.setTextColor(R.id.item_tv_state, ContextCompat.getColor(mContext, R.color.color_73c));
        } else if ("10".equals(status)) {
            helper.setText(R.id.item_tv_state, "已召回");
            helper.setTextColor(R.id.item_tv_state, ContextCompat.getColor(mContext, R.color.color_ff5));
        } else if ("11".equals(status)) {
            helper.setText(R.id.item_tv_state, "已取消");
            helper.setTextColor(R.id.item_tv_state, ContextCompat.getColor(mContext, R.color.color_ff5));
        }
        // The view type equals the entity's getItemType, so this picks the branch matching the
        // layout inflated above.
        int itemType = helper.getItemViewType();
        if (itemType == MainItemEntity.TYPE_NORMAL_END || itemType == MainItemEntity.TYPE_NORMAL_ING) {
            helper.setText(R.id.item_tv_start_area, strokeBean.getFactoryName());
            helper.setText(R.id.item_tv_end_area, strokeBean.getBuyersName());
            // Mileage is shown with a "km" suffix, e.g. an effective mileage of 12.5 becomes
            // "12.5km".
            helper.setText(R.id.item_tv_distance, strokeBean.getEffectiveMileage() + "km");
            // Recalled and cancelled share the error line image; in-progress and completed each
            // get their own normal image.
            if ("10".equals(status)) {//已召回
                helper.setImageResource(R.id.iv_line, R.mipmap.bg_stroke_error);
            } else if ("11".equals(status)) {//已取消
                helper.setImageResource(R.id.iv_line, R.mipmap.bg_stroke_error);
            } else if ("03".equals(status) || "04".equals(status)) {//进行中
                helper.setImageResource(R.id.iv_line, R.mipmap.bg_stoker_normal_ing);
            } else if ("05".equals(status)) {//已完成
                helper.setImageResource(R.id.iv_line, R.mipmap.bg_stoker_normal_end);
            }
        } else {
            // Change rows require getChanges to hold at least one entry: an empty list throws
            // IndexOutOfBoundsException and a null list throws NullPointerException.
            ChangeBean changeBean = strokeBean.getChanges().get(0);
            helper.setText(R.id.item_tv_start_area, strokeBean.getFactoryName());
            helper.setText(R.id.item_tv_center_area, strokeBean.getBuyersName());
            helper.setText(R.id.item_start_distance, strokeBean.getEffectiveMileage() + "km");
            helper.setText(R.id.item_tv_end_area, changeBean.getChangeBuyersName());
            // The change's own mileage follows a fixed Chinese prefix saying nobody received the
            // goods and the destination changed, e.g. "...新发生里程8km".
            helper.setText(R.id.item_tv_change_distance, "无人收货，目的地变更，新发生里程" + changeBean.getEffectiveMileage() + "km");
            // For change rows, recalled, cancelled and in-progress all use the change line image;
            // only completed switches to the normal finished image.
            if ("10".equals(status)) {//已召回
                helper.setImageResource(R.id.iv_line, R.mipmap.bg_stroke_change_ing);
            } else if ("11".equals(status)) {//已取消
                helper.setImageResource(R.id.iv_line, R.mipmap.bg_stroke_change_ing);
            } else if ("03".equals(status) || "04".equals(status)) {//进行中
                helper.setImageResource(R.id.iv_line, R.mipmap.bg_stroke_change_ing);
            } else if ("05".equals(status)) {//已完成
                helper.setImageResource(R.id.iv_line, R.mipmap.bg_stoker_normal_end);
            }
        }
    }
}
