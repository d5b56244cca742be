/*
 * Binds views for NavigationAct. The constructor looks up each required view by id under the given
 * root and stores it in a field of the activity, and unbind() sets those same fields back to null
 * so the activity stops holding its views. The layout must already be inflated when the binding is
 * built, and each binding can be unbound once.
 */
package com.teldevex.driver.navition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.teldevex.driver.R;

import ng.max.slideview.SlideView;

public class NavigationAct_ViewBinding<T extends NavigationAct> implements Unbinder {
  /**
   * The bound activity. It becomes null after unbind(), which is how a repeated unbind() is
   * detected.
   */
  protected T target;

  /**
   * Must run on the UI thread. Each lookup fails if source has no view with that id or the view is
   * not of the stated class, and the failure names the field.
   */
  @UiThread
  public NavigationAct_ViewBinding(T target, View source) {
    this.target = target;

    target.mRouteMapView = Utils.findRequiredViewAsType(source, R.id.navi_view, "field 'mRouteMapView'", MapView.class);
    target.llHomeTitle = Utils.findRequiredViewAsType(source, R.id.ll_home_title, "field 'llHomeTitle'", RelativeLayout.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", RelativeLayout.class);
    target.ll_screen = Utils.findRequiredViewAsType(source, R.id.ll_screen, "field 'll_screen'", RelativeLayout.class);
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
    target.ll_behavior = Utils.findRequiredViewAsType(source, R.id.ll_behavior, "field 'll_behavior'", LinearLayout.class);
    target.llContainer2 = Utils.findRequiredViewAsType(source, R.id.ll_container2, "field 'llContainer2'", LinearLayout.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tv_arrive_factory = Utils.findRequiredViewAsType(source, R.id.tv_arrive_factory, "field 'tv_arrive_factory'", TextView.class);
    target.slide_view = Utils.findRequiredViewAsType(source, R.id.slide_view, "field 'slide_view'", SlideView.class);
    target.tvCallControl = Utils.findRequiredViewAsType(source, R.id.tv_call_control, "field 'tvCallControl'", TextView.class);
    target.tvCallOem = Utils.findRequiredViewAsType(source, R.id.tv_call_oem, "field 'tvCallOem'", TextView.class);
    target.tvCallReceive = Utils.findRequiredViewAsType(source, R.id.tv_call_receive, "field 'tvCallReceive'", TextView.class);
    // The field name and the view id differ here, so renaming either one must keep this pairing.
    target.tvApplyBack = Utils.findRequiredViewAsType(source, R.id.tv_apply_change, "field 'tvApplyBack'", TextView.class);
    target.tvEndWork = Utils.findRequiredViewAsType(source, R.id.tv_end_work, "field 'tvEndWork'", TextView.class);
    target.tvKm = Utils.findRequiredViewAsType(source, R.id.tv_km, "field 'tvKm'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
    target.tv_pro_name = Utils.findRequiredViewAsType(source, R.id.tv_pro_name, "field 'tv_pro_name'", TextView.class);
    target.tv_navigation = Utils.findRequiredViewAsType(source, R.id.tv_navigation, "field 'tv_navigation'", TextView.class);
    // This id comes from the common module's R rather than this module's, so layouts used with
    // this activity must keep the common module's tv_title.
    target.tvTitle = Utils.findRequiredViewAsType(source, com.teldevex.common.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  /**
   * Subclasses that override unbind() must call super, or these fields stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so that the null check and the clearing below use the same reference.
    T target = this.target;
    // A second unbind() throws here rather than passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is cleared in this block. A field added above must also
    // be nulled here, or the activity keeps that view after unbind().
    target.mRouteMapView = null;
    target.llHomeTitle = null;
    target.llContainer = null;
    target.ll_screen = null;
    target.ll_top = null;
    target.ll_behavior = null;
    target.llContainer2 = null;
    target.tvLocation = null;
    target.tv_arrive_factory = null;
    target.slide_view = null;
    target.tvCallControl = null;
    target.tvCallOem = null;
    target.tvCallReceive = null;
    target.tvApplyBack = null;
    target.tvEndWork = null;
    target.tvKm = null;
    target.tv_time = null;
    target.tv_code = null;
    target.tv_pro_name = null;
    target.tv_navigation = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.ivBack = null;

    // Dropping the target lets this binding object outlive the activity without keeping it alive,
    // and it arms the check above.
    this.target = null;
  }
}
