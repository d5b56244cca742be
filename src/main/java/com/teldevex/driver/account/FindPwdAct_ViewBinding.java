/*
 * Binds FindPwdAct's annotated view fields to the inflated layout and routes clicks on the commit
 * view to onCommitClick. The constructor resolves each id under source with Butter Knife's Utils
 * helpers. These throw when a required view is missing or has the wrong type, so the layout must
 * hold every id. unbind reverses this: it nulls every field, detaches the click listener and
 * clears the target, and it can succeed only once.
 */
package com.teldevex.driver.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldevex.common.R;

public class FindPwdAct_ViewBinding<T extends FindPwdAct> implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, which is how a second unbind
   * is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from the commit view.
   */
  private View commitView;

  @UiThread
  public FindPwdAct_ViewBinding(final T target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.iv_back, "field 'ivBack'", ImageView.class);
    // tvTitle is resolved through the imported com.teldevex.common.R, while every other id here is
    // written out with com.teldevex.driver.R, so this id must exist in the common module's R.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.tv_right, "field 'tvRight'", TextView.class);
    target.ivRightSearch = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.iv_right_search, "field 'ivRightSearch'", ImageView.class);
    target.textInputName = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.text_input_name, "field 'textInputName'", TextInputEditText.class);
    target.textInputLayoutPhone = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.text_input_layout_phone, "field 'textInputLayoutPhone'", TextInputLayout.class);
    target.lineNameBottom = Utils.findRequiredView(source, com.teldevex.driver.R.id.line_name_bottom, "field 'lineNameBottom'");
    target.textInputCode = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.text_input_code, "field 'textInputCode'", TextInputEditText.class);
    target.textInputLayoutCode = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.text_input_layout_code, "field 'textInputLayoutCode'", TextInputLayout.class);
    target.lineMsgBottom = Utils.findRequiredView(source, com.teldevex.driver.R.id.line_msg_bottom, "field 'lineMsgBottom'");
    target.textInputPwd = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.text_input_pwd, "field 'textInputPwd'", TextInputEditText.class);
    target.textInputLayoutPwd = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.text_input_layout_pwd, "field 'textInputLayoutPwd'", TextInputLayout.class);
    target.linePwdBottom = Utils.findRequiredView(source, com.teldevex.driver.R.id.line_pwd_bottom, "field 'linePwdBottom'");
    target.textInputConfirm = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.text_input_confirm, "field 'textInputConfirm'", TextInputEditText.class);
    target.textInputLayoutConfirm = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.text_input_layout_confirm, "field 'textInputLayoutConfirm'", TextInputLayout.class);
    target.lineConfirmBottom = Utils.findRequiredView(source, com.teldevex.driver.R.id.line_confirm_bottom, "field 'lineConfirmBottom'");
    // The commit view is looked up once and serves both the tvCommit field and the click handler,
    // so the error text names both.
    View view = Utils.findRequiredView(source, com.teldevex.driver.R.id.tv_commit, "field 'tvCommit' and method 'onCommitClick'");
    target.tvCommit = Utils.castView(view, com.teldevex.driver.R.id.tv_commit, "field 'tvCommit'", TextView.class);
    commitView = view;
    // DebouncingOnClickListener ignores taps that arrive before the previous one has been handled,
    // so a quick double tap calls onCommitClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommitClick();
      }
    });
    // No listener is attached to tvGetMsg here; FindPwdAct sets its click handler in initEvent.
    target.tvGetMsg = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.tv_get_msg, "field 'tvGetMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.ivRightSearch = null;
    target.textInputName = null;
    target.textInputLayoutPhone = null;
    target.lineNameBottom = null;
    target.textInputCode = null;
    target.textInputLayoutCode = null;
    target.lineMsgBottom = null;
    target.textInputPwd = null;
    target.textInputLayoutPwd = null;
    target.linePwdBottom = null;
    target.textInputConfirm = null;
    target.textInputLayoutConfirm = null;
    target.lineConfirmBottom = null;
    target.tvCommit = null;
    target.tvGetMsg = null;

    // Removing the listener also drops its captured reference to target, so the view no longer
    // holds the activity.
    commitView.setOnClickListener(null);
    commitView = null;

    this.target = null;
  }
}
