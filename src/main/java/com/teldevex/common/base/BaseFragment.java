/*
 * Abstract fragment base giving the same BaseView loading, error and click handling as the
 * activity base, with its setup spread over the fragment lifecycle. onCreateView inflates the
 * layout once and keeps the root view in a field. onViewCreated then binds views, optionally
 * registers with EventBus and calls initArgs, initView, initData, initEvent and initNetData in
 * that order. onHiddenChanged calls initResumeData each time the fragment is shown again, and
 * onDestroyView releases the bindings and the EventBus registration.
 */
package com.teldevex.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jakewharton.rxbinding2.view.RxView;
import com.teldevex.beanlib.base.BaseBean;
import com.teldevex.beanlib.user.UserInfoModel;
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
 * 描述：基础Fg
 */
public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements BaseView {
    public boolean isViewCreated;
    public boolean isUIVisible;
    /**
     * Cached root view: onCreateView inflates only while it is null, so later calls return this
     * same view instead of a new one.
     */
    protected View view;
    protected static String TAG_LOG;

    private QMUITipDialog mProgressDialog;
    protected Unbinder unbinder;
    protected LayoutInflater _inflater;

    public T mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 已创建过的 view 直接复用
        if (view == null) {
            // A layout id of 0 is rejected with a RuntimeException rather than producing an empty
            // fragment.
            if (getLayoutId() == 0) {
                throw new RuntimeException("Class need add LayoutId");
            } else {
                // attachToRoot is false because the fragment manager adds the returned view to the
                // container itself.
                view = inflater.inflate(getLayoutId(), container, false);
                // mContext is already set in onAttach; here it is reassigned to the host activity.
                mContext = getActivity();
            }
        }
        return view;
    }

    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time a view is created, including when the cached view is returned again; the
        // matching unbind is in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        //如果要使用eventbus请将此方法返回true
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
        // Arguments are read here rather than in onCreate, so they are read again whenever the
        // view is recreated.
        initArgs(getArguments());
        initView();
        initData();
        initEvent();
        initNetData();
    }

    protected boolean isLogin() {
        return UserInfoManager.getInstance().isLogin();
    }

    /**
     * fragment 由隐藏变为显示时调用
     */
    protected void initResumeData() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a change to visible triggers initResumeData.
        if (!hidden) {
            initResumeData();
        }
    }

    //设置主布局 具体子类实现
    public abstract int getLayoutId();


    public Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept as the host context; showError later casts it to Activity for the dialog.
        mContext = context;
    }

    protected void initArgs(Bundle bundle) {
    }

    //初始化控件  子类可以选择重写
    public void initView() {
    }

    @Override
    public void showLoading() {
        // The dialog is built once and reused; later calls only reshow it if hidden. Unlike the
        // activity version it can be cancelled with back.
        if (mProgressDialog == null) {
            mProgressDialog = new QMUITipDialog.Builder(getActivity())
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("正在加载")
                    .create();
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        } else {
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }

    }

    @Override
    public void hideLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected Observable<Object> click(View view) {
        // Same 500 ms throttleFirst as the activity: only the first click in each window passes.
        return RxView.clicks(view)
                .throttleFirst(500, TimeUnit.MILLISECONDS);
    }

    @Override
    public void getSuccess(int requestTag, BaseBean bean) {

    }


    //初始化数据  子类可以选择重写
    public void initData() {
    }

    /**
     * Runs last in onViewCreated, after initEvent.
     */
    protected void initNetData() {
    }

    /**
     * initView 之后调用
     */
    protected void initEvent() {
    }

    /**
     * 是否绑定EventBus 的标记
     */
    public boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void showError(int requestTag, Throwable e) {
        hideLoading();
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            // E10020 clears user data and shows the login-expired dialog, whose button broadcasts
            // NEED_LOGIN; other codes only toast their message.
            if (apiException.getReturnCode().equals("E10020")) {
                UserInfoManager.getInstance().clearData();
                DialogUtil.showOutDataDialog(((Activity) mContext),
                        view -> BroadcastManager.getInstance(mContext).sendBroadcast(Constance.NEED_LOGIN));
            } else {
                ToastUtils.showToast(apiException.getMsg());
            }
        } else {
            ToastUtils.showToast(e.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any exception from unbinding or unregistering is printed instead of propagating out of
        // onDestroyView.
        try {
            unbinder.unbind();
            //如果要使用eventbus请将此方法返回true
            if (isBindEventBusHere()) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UserInfoModel getUserInfo() {
        return UserInfoManager.getInstance().getUserInfo();
    }

}
