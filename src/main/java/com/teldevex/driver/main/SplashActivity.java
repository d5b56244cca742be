/*
 * Splash screen that leaves only after three conditions are all met: location and storage
 * permissions granted, a three-second countdown finished or skipped, and user info fetched or not
 * needed. Each condition sets its flag and calls toMainOrGuidePage, so whichever arrives last
 * performs the navigation. The destination is the main screen if still logged in, otherwise the
 * login screen.
 */
package com.teldevex.driver.main;

import android.Manifest;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldevex.beanlib.base.BaseBean;
import com.teldevex.common.base.BaseActivity;
import com.teldevex.common.manager.UserInfoManager;
import com.teldevex.common.net.helper.Constance;
import com.teldevex.common.utils.ToastUtils;
import com.teldevex.driver.R;
import com.teldevex.driver.account.LoginActivity;
import com.teldevex.driver.account.mvp.AccountContract;
import com.teldevex.driver.account.mvp.AccountPresenter;
import com.luck.picture.lib.permissions.RxPermissions;

import io.reactivex.disposables.Disposable;

public class SplashActivity extends BaseActivity<AccountContract.Presenter> implements AccountContract.View {

    private CountDownTimer countDownTimer;

    @BindView(R.id.tv_skip_main)
    TextView tvSkipMain;
    /**
     * Counts down by 1000 per onTick call, separate from the timer's own millisUntilFinished.
     */
    private int remainingMillis = 3000;
    private Disposable locationSubscribe;
    private boolean hasPermission = false;//是否有定位权限
    private boolean finishTimer = false;//计时器是否完毕
    private boolean finishToken = false;//是否获取token成功

    @Override
    public void initBeforeSetView() {
        // When the launch only brought an existing task to the front, this splash closes at once
        // instead of running a second time.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
    }

    @Override
    public void initView() {
        super.initView();
        checkPermissionAndUserInfo();
    }

    //检测权限和登陆信息
    private void checkPermissionAndUserInfo() {
        checkLocationPermission();//检测定位权限

        startTimer();

        // Logged-in users must refresh their info first; the answer arrives in getSuccess or
        // showError, which set finishToken.
        if (isLogin()) {
            mPresenter = new AccountPresenter(this);
            mPresenter.getMineInfo();
        } else {
            // Without a login there is nothing to fetch, so the token condition is met
            // immediately.
            finishToken = true;
            toMainOrGuidePage();
        }
    }

    //检测定位权限
    private void checkLocationPermission() {
        locationSubscribe = new RxPermissions(this)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest
                        .permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                        .READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    // A refusal closes the app's splash with a toast, so hasPermission never
                    // becomes true and no navigation happens.
                    if (granted) {
                        hasPermission = true;
                        toMainOrGuidePage();
                    } else {
                        ToastUtils.showToast("无定位权限暂时无法使用");
                        finish();
                    }
                });
    }

    /**
     * 开启计时器
     */
    public void startTimer() {
        // The first tick takes 3000 to 2000, so the label shows "跳过2".
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMillis = remainingMillis - 1000;
                tvSkipMain.setText("跳过" + remainingMillis / 1000);
            }

            @Override
            public void onFinish() {
                finishTimer = true;
                tvSkipMain.setVisibility(View.GONE);
                toMainOrGuidePage();
            }
        };
        countDownTimer.start();
    }

    @OnClick(R.id.tv_skip_main)
    public void onSkipClick(View view) {
        // Nulling the timer makes a repeated tap skip this block and keeps onDestroy from
        // cancelling twice.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            finishTimer = true;
        }
        toMainOrGuidePage();
    }

    /**
     * 到主页面或者登录页
     */
    private void toMainOrGuidePage() {
        // Example: permission granted at 0.5 s, user info at 1 s, timer done at 3 s; only the
        // onFinish call at 3 s passes this check.
        if (hasPermission && finishTimer && finishToken) {
            // This re-reads login state, so after showError clears user data the flow goes to
            // login instead of the main screen.
            if (UserInfoManager.getInstance().isLogin()){
                startActivity(new Intent(mContext,MainActivityNew.class));
                finish();
            }else {
                LoginActivity.show(mContext);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from touching the label after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (locationSubscribe != null && !locationSubscribe.isDisposed()) {
            locationSubscribe.dispose();
        }
    }

    @Override
    public void getSuccess(int requestCode, BaseBean t) {
        super.getSuccess(requestCode, t);
        switch (requestCode) {
            case Constance.NET_POST_MINE_INFO:
                finishToken = true;
                toMainOrGuidePage();
                break;
        }
    }

    @Override
    public void showError(int requestCode, Throwable error) {
        //获取用户信息失败，也走到主页面去
        switch (requestCode) {
            case Constance.NET_POST_MINE_INFO:
                // Clearing user data on failure makes the next isLogin check false, so the user is
                // sent to login.
                UserInfoManager.getInstance().clearData();//清空用户信息
                finishToken = true;
                toMainOrGuidePage();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }
}
