/*
 * Abstract activity base that runs a fixed setup sequence in onCreate and supplies the shared
 * loading, error and click handling behind the BaseView contract. onCreate registers the activity
 * with AppManager. Only when a layout id is given does it read the intent extras, set the layout,
 * bind views and optionally register with EventBus; the status bar setup and the init hooks run in
 * either case. Subclasses customise the screen by overriding the empty hooks and the flag methods,
 * and onDestroy releases the presenter, status bar helper, bindings and EventBus registration.
 */
package com.teldevex.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.jakewharton.rxbinding2.view.RxView;
import com.teldevex.beanlib.base.BaseBean;
import com.teldevex.beanlib.user.UserInfoModel;
import com.teldevex.common.R;
import com.teldevex.common.manager.AppManager;
import com.teldevex.common.manager.BroadcastManager;
import com.teldevex.common.manager.UserInfoManager;
import com.teldevex.common.net.helper.ApiException;
import com.teldevex.common.net.helper.Constance;
import com.teldevex.common.utils.DialogUtil;
import com.teldevex.common.utils.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述： 基础类
 */

public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements BaseView {
    /**
     * Not assigned in this class; onDestroy calls unsubscribe on it only when it is non-null.
     */
    public T mPresenter;
    /**
     * Set only inside the layout branch of onCreate, so it stays null when getLayoutId returns 0;
     * showError uses it for the login broadcast.
     */
    public Context mContext;
    protected static String TAG_LOG;
    private QMUITipDialog mProgressDialog;
    /**
     * Stays null when no layout was set, which is why onDestroy checks it before unbinding.
     */
    Unbinder unbinder;
    protected ImmersionBar immersionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // A layout id of 0 skips extras, setContentView, binding, mContext and EventBus
        // registration.
        if (getLayoutId() != 0) {
            //获得传递过来的参数
            initArgs(getIntent().getExtras());
            // Called before setContentView, so it is the place for window settings that must come
            // before content is set.
            initBeforeSetView();
            setContentView(getLayoutId());
            // Binding must follow setContentView, because the annotated views are looked up in the
            // layout just set.
            unbinder = ButterKnife.bind(this);
            mContext = this;
            if (isBindEventBusHere()) {
                EventBus.getDefault().register(this);
            }
        }
        initStatusBar();
        // The hooks run in a fixed order (init with the saved state, then initView, initData,
        // initEvent), so later hooks can rely on views and data prepared by earlier ones.
        init(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    // 初始化状态栏
    public void initStatusBar() {
        immersionBar = ImmersionBar.with(this);
        int statusBarColor = getStatusBarColor();
        immersionBar.statusBarColor(statusBarColor);
        // With the default getStatusBarColor (color_white) this branch always runs, giving dark
        // status bar text and, in the inner check, content fitted below the bar; another colour
        // gets dark text only if darkFont returns true.
        if (statusBarColor == R.color.color_white || darkFont()) {
            immersionBar.statusBarDarkFont(true, 0.4f)//原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不执行透明度
                    .flymeOSStatusBarFontColor(R.color.color_black);
            if (statusBarColor == R.color.color_white) {
                immersionBar.fitsSystemWindows(true);
            }
        }
        // init applies every setting configured above, so it must be the last call; the keyboard
        // option resizes the window when the soft keyboard opens.
        immersionBar.keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).init();
    }

    /**
     * Returns a colour resource id, not a colour value; initStatusBar compares it by id with
     * R.color.color_white.
     */
    protected int getStatusBarColor() {
        return R.color.color_white;
    }

    // 状态栏是否使用深色字体
    public boolean darkFont() {
        return false;
    }

    //设置主布局 具体子类实现
    public abstract int getLayoutId();

    protected void initArgs(Bundle bundle) {

    }

    //初始化   控件之前  相关方法
    public void initBeforeSetView() {

    }

    protected void init(Bundle savedInstanceState) {

    }

    //初始化控件  子类可以选择重写
    public void initView() {

    }

    @Override
    public void showLoading() {
        showLoadingText("正在加载");
    }

    public void showLoadingText(String tipWord) {
        // Each call builds a new dialog and replaces the field, so a dialog still showing is
        // closed first; only the latest dialog is tracked.
        hideLoading();
        mProgressDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(tipWord)
                .create();
        // Neither back nor an outside touch closes this dialog; it goes away only through
        // hideLoading.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }


    @Override
    public void hideLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

    }

    @Override
    public void showError(int requestTag, Throwable e) {
        hideLoading();
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            // E10020 clears the stored user data and shows a dialog whose button broadcasts
            // NEED_LOGIN; any other API error only toasts its message.
            if (apiException.getReturnCode().equals("E10020")) {
                UserInfoManager.getInstance().clearData();
                DialogUtil.showOutDataDialog(BaseActivity.this,
                        view -> BroadcastManager.getInstance(mContext).sendBroadcast(Constance.NEED_LOGIN));
            } else {
                ToastUtils.showToast(apiException.getMsg());
            }
        } else {
            // Any other throwable, such as a network error passed on by the presenter, toasts its
            // own message.
            ToastUtils.showToast(e.getMessage());
        }

    }

    @Override
    public void getSuccess(int requestTag, BaseBean bean) {
    }

    // 防止重复点击
    protected Observable<Object> click(View view) {
        // throttleFirst emits a click and drops the following ones for 500 ms; taps at 0, 200 and
        // 600 ms emit at 0 and 600.
        return RxView.clicks(view)
                .throttleFirst(500, TimeUnit.MILLISECONDS);
    }


    // 初始化数据  子类可以选择重写
    public void initData() {

    }

    /**
     * initView 之后调用
     */
    public void initEvent() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Uses the same flag as registration, so an override should return a constant value for
        // the activity's lifetime.
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected View getTopView() {
        return null;
    }

    /**
     * 是否使用eventBus
     */
    protected boolean isBindEventBusHere() {
        return false;
    }

    /**
     * Login state comes from the UserInfoManager singleton, which showError clears on E10020.
     */
    public boolean isLogin() {
        return UserInfoManager.getInstance().isLogin();
    }

    public UserInfoModel getUserInfo() {
        return UserInfoManager.getInstance().getUserInfo();
    }
}
