/*
 * Connects SplashActivity to its layout: finds the skip label, stores it in tvSkipMain, and routes
 * its clicks to onSkipClick. unbind undoes both and may run only once.
 */
package com.teldevex.driver.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldevex.driver.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  private View skipView;

  @UiThread
  public SplashActivity_ViewBinding(T target, View view) {
    this.target = target;

    // findRequiredView throws if the layout lacks tv_skip_main; the text names the field and
    // method in that error.
    View skipView = Utils.findRequiredView(view, R.id.tv_skip_main, "field 'tvSkipMain' and method 'onSkipClick'");
    target.tvSkipMain = Utils.castView(skipView, R.id.tv_skip_main, "field 'tvSkipMain'", TextView.class);
    this.skipView = skipView;
    // The debouncing listener drops rapid repeat taps, so onSkipClick is not fired several times
    // at once.
    skipView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSkipClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSkipMain = null;

    skipView.setOnClickListener(null);
    skipView = null;

    this.target = null;
  }
}
