/*
 * Binds each LimitCarBean to one shared row layout: the licence text, a check icon chosen by
 * isCheck(), and a bottom line whose setGone flag depends on the row's position.
 */
package com.teldevex.driver.stroke.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teldevex.beanlib.stroke.LimitCarBean;
import com.teldevex.driver.R;

public class LimitCarAdapter extends BaseQuickAdapter<LimitCarBean, BaseViewHolder> {
    public LimitCarAdapter() {
        super(R.layout.item_limit_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, LimitCarBean item) {
        helper.setText(R.id.item_tv_name, item.getLicense());
        helper.setImageResource(R.id.item_iv_check, item.isCheck() ?
                R.mipmap.icon_cb_small_check : R.mipmap.icon_cb_default);
        // getData().size() - 1 is the last index. With three items, positions 0 and 1 pass true
        // and position 2 passes false, so only the final row gets a different bottom-line state.
        helper.setGone(R.id.item_bottom_line, helper.getAdapterPosition() != getData().size() - 1);
    }
}
