/*
 * Assigns CodeActivity's four public view fields from the layout by id and clears them on unbind.
 * tv_title is looked up in the common module's R class and the other three in the driver module's
 * R.
 */
package com.teldevex.driver.navition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldevex.driver.R;

public class CodeActivity_ViewBinding<T extends CodeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CodeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from source or the view has a different type.
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, com.teldevex.common.R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCode = null;
    target.iv_back = null;
    target.tv_tip = null;
    target.tv_title = null;

    this.target = null;
  }
}
