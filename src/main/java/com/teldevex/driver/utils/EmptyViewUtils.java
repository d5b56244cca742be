/*
 * Inflates the empty-state layout without a parent, forces its ll_empty_view container visible and
 * puts the message in tv_desc. It returns the root view for the caller to attach.
 */
package com.teldevex.driver.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldevex.driver.R;

public class EmptyViewUtils {

    public static View getEmptyView(Context context,String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_empty_view,null);
        View llEmptyView = view.findViewById(R.id.ll_empty_view);
        llEmptyView.setVisibility(View.VISIBLE);

        TextView tvDesc = view.findViewById(R.id.tv_desc);
        tvDesc.setText(msg);
        return view;
    }
}
