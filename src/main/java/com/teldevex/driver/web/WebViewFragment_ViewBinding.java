/*
 * Binds the fragment's webParent field to the LinearLayout with id web_parent found under the
 * given root; unbind() sets that field back to null and clears the target.
 */
package com.teldevex.driver.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldevex.driver.R;

public class WebViewFragment_ViewBinding<T extends WebViewFragment> implements Unbinder {
  protected T target;

  @UiThread
  public WebViewFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.webParent = Utils.findRequiredViewAsType(source, R.id.web_parent, "field 'webParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind() throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webParent = null;

    this.target = null;
  }
}
