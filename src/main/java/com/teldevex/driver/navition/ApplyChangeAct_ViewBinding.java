/*
 * Connects ApplyChangeAct's view fields to the views in its inflated layout and releases them
 * again. The constructor looks up each id inside source and assigns the view to the matching field
 * of target. unbind sets all those fields, and its own target reference, to null. tv_title is
 * resolved through the common module's R class, while every other id comes from the driver
 * module's R.
 */
package com.teldevex.driver.navition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldevex.common.R;

public class ApplyChangeAct_ViewBinding<T extends ApplyChangeAct> implements Unbinder {
  protected T target;

  @UiThread
  public ApplyChangeAct_ViewBinding(T target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is missing from source or the view is not of
    // the given class, and it puts the quoted field description in the message. A layout change
    // that drops one of these ids therefore fails here, when the views are bound.
    target.ivBack = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.tv_right, "field 'tvRight'", TextView.class);
    target.llHomeTitle = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.ll_home_title, "field 'llHomeTitle'", RelativeLayout.class);
    target.tvCode = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.llReaseon = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.ll_reaseon, "field 'llReaseon'", LinearLayout.class);
    target.etRemrk = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.et_remrk, "field 'etRemrk'", EditText.class);
    target.tvCallTime = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.tv_call_time, "field 'tvCallTime'", TextView.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.tv_commit, "field 'tvCommit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.llHomeTitle = null;
    target.tvCode = null;
    target.tvReason = null;
    target.llReaseon = null;
    target.etRemrk = null;
    target.tvCallTime = null;
    target.tvCommit = null;

    this.target = null;
  }
}
