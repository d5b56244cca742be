/*
 * Binds LoginActivity's annotated fields to views under source and routes clicks on the
 * forgot-password view to onForgetPwdClick, passing along the clicked view. Each lookup throws if
 * its id is missing or the view has the wrong type. unbind nulls the fields, detaches the listener
 * and succeeds only once.
 */
package com.teldevex.driver.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldevex.driver.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can clear the forgot-password click listener.
   */
  private View forgetPwdView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvLoginHello = Utils.findRequiredViewAsType(source, R.id.tv_login_hello, "field 'tvLoginHello'", TextView.class);
    target.textInputName = Utils.findRequiredViewAsType(source, R.id.text_input_name, "field 'textInputName'", TextInputEditText.class);
    target.lineNameBottom = Utils.findRequiredView(source, R.id.line_name_bottom, "field 'lineNameBottom'");
    target.textInputPwd = Utils.findRequiredViewAsType(source, R.id.text_input_pwd, "field 'textInputPwd'", TextInputEditText.class);
    target.linePwdBottom = Utils.findRequiredView(source, R.id.line_pwd_bottom, "field 'linePwdBottom'");
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'tvForgetPwd' and method 'onForgetPwdClick'");
    target.tvForgetPwd = Utils.castView(view, R.id.tv_forget_pwd, "field 'tvForgetPwd'", TextView.class);
    forgetPwdView = view;
    // Debounced, so a fast double tap opens FindPwdAct once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgetPwdClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvLoginHello = null;
    target.textInputName = null;
    target.lineNameBottom = null;
    target.textInputPwd = null;
    target.linePwdBottom = null;
    target.tvLogin = null;
    target.ivBack = null;
    target.tvForgetPwd = null;

    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;

    this.target = null;
  }
}
