/*
 * Fills each row of item_main_layout from a MessageBean, with the content rendered as HTML, and
 * tints the type, title and content by read state. Taps on the close icon are passed to the
 * adapter's item-child click listener rather than handled here.
 */
package com.teldevex.driver.main;

import android.support.v4.content.ContextCompat;
import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teldevex.beanlib.message.MessageBean;
import com.teldevex.driver.R;

@Deprecated
public class MainAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public MainAdapter() {
        super(R.layout.item_main_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean message) {
        // Both colors are resolved on every bind, so the read/unread branch below only has to pick
        // one.
        int color99 = ContextCompat.getColor(mContext, R.color.color_99);
        int color33 = ContextCompat.getColor(mContext, R.color.color_33);
        helper.setText(R.id.item_tv_title, message.getTitle())
                .setText(R.id.item_tv_content, Html.fromHtml(message.getContent()))
                .setText(R.id.item_tv_time, message.getTime());
        helper.setText(R.id.item_tv_type, message.getTypeStr());
        // setGone shows the red marker view only when the row sits at adapter position 0 and hides
        // it for all other rows.
        helper.setGone(R.id.item_view_red, helper.getAdapterPosition() == 0);
        // Only an isread of exactly "1" counts as read; null or any other value takes the color_33
        // branch.
        if ("1".equals(message.getIsread())) {
            helper.setTextColor(R.id.item_tv_type, color99);
            helper.setTextColor(R.id.item_tv_title, color99);
            helper.setTextColor(R.id.item_tv_content, color99);
        } else {
            helper.setTextColor(R.id.item_tv_type, color33);
            helper.setTextColor(R.id.item_tv_title, color33);
            helper.setTextColor(R.id.item_tv_content, color33);
        }
        helper.addOnClickListener(R.id.item_iv_close);
    }
}
