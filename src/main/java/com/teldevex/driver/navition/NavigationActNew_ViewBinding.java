/*
 * Binds the 22 view fields of NavigationActNew to views in its layout and clears them on unbind.
 * The constructor resolves each id inside source: tv_title through the common module's R class,
 * and all others through the driver module's R. Besides plain text and layout views, the bound
 * types include an AMap MapView and a SlideView. unbind sets every one of those fields to null and
 * then clears target.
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
import com.teldevex.common.R;

import ng.max.slideview.SlideView;

/**
 * The type parameter lets the same binding serve NavigationActNew or any subclass of it, since
 * target is typed as T.
 */
public class NavigationActNew_ViewBinding<T extends NavigationActNew> implements Unbinder {
  protected T target;

  @UiThread
  public NavigationActNew_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup uses Utils.findRequiredViewAsType, which throws if the id is not in source or
    // the view is of another class. So all 22 ids must exist in the layout with the types given
    // here.
    target.ivBack = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.tv_second, "field 'tvSecond'", TextView.class);
    target.llHomeTitle = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.ll_home_title, "field 'llHomeTitle'", RelativeLayout.class);
    // The field name differs from the layout id here (navi_view). This class only assigns the
    // view; it calls no MapView lifecycle method such as onCreate.
    target.mRouteMapView = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.navi_view, "field 'mRouteMapView'", MapView.class);
    target.tvNavigation = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.tv_navigation, "field 'tvNavigation'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvKm = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.tv_km, "field 'tvKm'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.ll_container, "field 'llContainer'", RelativeLayout.class);
    // The two error text fields bind to tv_error_type and tv_error_type_red, ids that do not match
    // the field names. Renaming either id means changing these lookups as well.
    target.tvErrorTitle = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.tv_error_type, "field 'tvErrorTitle'", TextView.class);
    target.tvErrorContent = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.tv_error_type_red, "field 'tvErrorContent'", TextView.class);
    target.llContainer2 = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.ll_container2, "field 'llContainer2'", LinearLayout.class);
    target.tvProName = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.tv_pro_name, "field 'tvProName'", TextView.class);
    target.tvErrorGo = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.tv_error_go, "field 'tvErrorGo'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.ll_top, "field 'llTop'", LinearLayout.class);
    // SlideView comes from the ng.max.slideview library; the class passed here must match the
    // layout's element, or the lookup throws.
    target.slideView = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.slide_view, "field 'slideView'", SlideView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvCallReceive = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.tv_call_receive, "field 'tvCallReceive'", TextView.class);
    target.llBehavior = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.ll_behavior, "field 'llBehavior'", LinearLayout.class);
    target.llScreen = Utils.findRequiredViewAsType(source, com.teldevex.driver.R.id.ll_screen, "field 'llScreen'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvSecond = null;
    target.llHomeTitle = null;
    target.mRouteMapView = null;
    target.tvNavigation = null;
    target.tvLocation = null;
    target.tvKm = null;
    target.tvTime = null;
    target.llContainer = null;
    target.tvErrorTitle = null;
    target.tvErrorContent = null;
    target.llContainer2 = null;
    target.tvProName = null;
    target.tvErrorGo = null;
    target.llTop = null;
    target.slideView = null;
    target.tvCode = null;
    target.tvCallReceive = null;
    target.llBehavior = null;
    target.llScreen = null;

    // Clearing target last is what makes a repeated unbind hit the null check and throw.
    this.target = null;
  }
}
