/*
 * Connects ChangePwdAct's annotated view fields to the views in its layout and later clears them,
 * following ButterKnife's Unbinder contract. The constructor looks up each id in the source view
 * and assigns the result to the matching field of the target. unbind sets each of those fields,
 * and the stored target, back to null. A binding is used once: after unbind the target is gone,
 * and a second unbind throws.
 */
package com.teldevex.driver.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldevex.common.R;

public class ChangePwdAct_ViewBinding<T extends ChangePwdAct> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public ChangePwdAct_ViewBinding(T target, View source) {
    this.target = target;

    // tv_title comes from the imported common R and the other ids from the driver module's R,
    // matching the ids declared on the fields. Each required lookup throws, with the quoted field
    // description in its message, when the view is not found.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.tv_right, "field 'tvRight'", TextView.class);
    target.llHomeTitle = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.ll_home_title, "field 'llHomeTitle'", RelativeLayout.class);
    target.textInputName = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.text_input_name, "field 'textInputName'", TextInputEditText.class);
    // Plain View fields use findRequiredView, which needs no type cast.
    target.lineNameBottom = Utils.findRequiredView(source, com.teldevex.driver.R.id.line_name_bottom, "field 'lineNameBottom'");
    target.textInputLayoutPhone = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.text_input_layout_phone, "field 'textInputLayoutPhone'", TextInputLayout.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.tv_commit, "field 'tvCommit'", TextView.class);
    target.textInputPwd = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.text_input_pwd, "field 'textInputPwd'", TextInputEditText.class);
    target.linePwdBottom = Utils.findRequiredView(source, com.teldevex.driver.R.id.line_pwd_bottom, "field 'linePwdBottom'");
    target.textInputLayoutConfirm = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.text_input_layout_confirm, "field 'textInputLayoutConfirm'", TextInputEditText.class);
    target.viewConfirmLine = Utils.findRequiredView(source, com.teldevex.driver.R.id.view_confirm_line, "field 'viewConfirmLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field drops the activity's references to its views so they are not kept after
    // unbinding.
    target.tvTitle = null;
    target.ivBack = null;
    target.tvRight = null;
    target.llHomeTitle = null;
    target.textInputName = null;
    target.lineNameBottom = null;
    target.textInputLayoutPhone = null;
    target.tvCommit = null;
    target.textInputPwd = null;
    target.linePwdBottom = null;
    target.textInputLayoutConfirm = null;
    target.viewConfirmLine = null;

    this.target = null;
  }
}
