/*
 * Binds the activity's annotated view fields to views found under the given root view, and clears
 * them again in unbind(). The constructor fails through Utils.findRequiredViewAsType if a view is
 * missing or has another type. unbind() nulls every field and the stored target, so a second call
 * throws IllegalStateException.
 */
package com.teldevex.driver.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldevex.common.R;

public class ContentWebAct_ViewBinding<T extends ContentWebAct> implements Unbinder {
    protected T target;

    @UiThread
    public ContentWebAct_ViewBinding(T target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.iv_back, "field 'ivBack'", ImageView.class);
        // The title id comes from the common module's R class, while the other ids come from the
        // driver module's R.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.tv_right, "field 'tvRight'", TextView.class);
        target.llHomeTitle = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.ll_home_title, "field 'llHomeTitle'", RelativeLayout.class);
        target.web_view = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.web_view, "field 'web_view'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.llHomeTitle = null;
        target.web_view = null;

        this.target = null;
    }
}
