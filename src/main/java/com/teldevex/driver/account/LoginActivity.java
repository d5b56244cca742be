/*
 * Login screen that takes a phone number or user name and a password. Edits to either field
 * recolor the login button. Tapping the button checks that both fields are non-empty, then sends
 * the user name, the signPwd form of the password and the JPush registration id to the presenter's
 * login call. On a successful reply it stores the user info, starts the main screen, posts
 * LOGIN_SUCCESS, sets the JPush alias to the driver's phone and finishes. Back, from the key or
 * the icon, needs two presses within 2000 ms to exit the app.
 */
package com.teldevex.driver.account;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.teldevex.beanlib.base.BaseBean;
import com.teldevex.beanlib.user.UserInfoModel;
import com.teldevex.common.base.BaseActivity;
import com.teldevex.common.event.EventMessage;
import com.teldevex.common.event.EventType;
import com.teldevex.common.manager.AppManager;
import com.teldevex.common.manager.UserInfoManager;
import com.teldevex.common.net.helper.Constance;
import com.teldevex.common.utils.ToastUtils;
import com.teldevex.driver.R;
import com.teldevex.driver.account.mvp.AccountContract;
import com.teldevex.driver.account.mvp.AccountPresenter;
import com.teldevex.driver.main.MainActivityNew;
import com.teldevex.driver.utils.EditViewUtils;
import com.teldevex.driver.utils.JpushUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity<AccountContract.Presenter>
        implements AccountContract.View {

    @BindView(R.id.tv_login_hello)
    TextView tvLoginHello;
    @BindView(R.id.text_input_name)
    TextInputEditText textInputName;
    @BindView(R.id.line_name_bottom)
    View lineNameBottom;
    @BindView(R.id.text_input_pwd)
    TextInputEditText textInputPwd;
    @BindView(R.id.line_pwd_bottom)
    View linePwdBottom;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;

    /**
     * Time of the last back press that showed the exit prompt. It starts at 0, so the first press
     * always prompts.
     */
    private long firstTime = 0;

    public static void show(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {
        super.initData();
        // mPresenter is null until this runs, and the login click handler calls through it.
        mPresenter = new AccountPresenter(this);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        EditViewUtils.changeFoucusColor(textInputName, lineNameBottom);
        EditViewUtils.changeFoucusColor(textInputPwd, linePwdBottom);

        textInputName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeLoginView();
            }
        });

        textInputPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeLoginView();
            }
        });

        // The back icon uses the same double-press exit as the hardware back key instead of just
        // closing this screen.
        ivBack.setOnClickListener(v ->
                dealBackPress()
        );


        // Unlike the button coloring, this handler checks only that both fields are non-empty, so
        // a 3-character password is still sent.
        tvLogin.setOnClickListener(v -> {
            String name = textInputName.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showToast("请输入手机号/用户名");
                return;
            }
            String pwd = textInputPwd.getText().toString();
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showToast("请输入密码");
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("username", name);
            // The password is sent in its signPwd form, the same way the reset screen sends it.
            map.put("password", UserInfoManager.getInstance().signPwd(pwd));
            map.put("registrationID", JPushInterface.getRegistrationID(mContext));
            mPresenter.login(map);
        });
    }

    private void changeLoginView() {
        String name = textInputName.getText().toString();
        String pwd = textInputPwd.getText().toString();
        // Changes the background only; the button stays clickable either way. For example, name
        // "abc" with password "12345" gets shape_corners5_dd, and one more character switches it
        // to the gradient.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd) || pwd.length() < 6) {
            tvLogin.setBackgroundResource(R.drawable.shape_corners5_dd);
        } else {
            tvLogin.setBackgroundResource(R.drawable.shape_gradient_btn_corners5);
        }
    }

    @OnClick({R.id.tv_forget_pwd})
    public void onForgetPwdClick(View view) {
        FindPwdAct.show(mContext);
    }


    @Override
    public void getSuccess(int method, BaseBean baseBean) {
        super.getSuccess(method, baseBean);
        // Only NET_POST_LOGIN is handled; other method codes are seen only by the base class.
        switch (method) {
            // login
            case Constance.NET_POST_LOGIN:
                ToastUtils.showToast(baseBean.getMsg());
                saveUserAndMainPage(baseBean);
                break;
        }
    }


    /**
     * 保存用户信息并且进入主页面
     */
    private void saveUserAndMainPage(BaseBean baseBean) {
        // The login reply's data must be a UserInfoModel, otherwise the cast throws
        // ClassCastException.
        UserInfoModel userInfoModel = (UserInfoModel) baseBean.getData();

        UserInfoManager.getInstance().setUserInfo(userInfoModel);

        Intent intent = new Intent(mContext, MainActivityNew.class);
        startActivity(intent);
        EventBus.getDefault().post(new EventMessage(EventType.LOGIN_SUCCESS, null));

        // 设置别名
        JpushUtils.setAlias(mContext, userInfoModel.getDriverTel());

        // Finishing last removes the login screen from the back stack, so back from the main
        // screen does not return here.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // dealBackPress always returns true, so the back key is always consumed and
            // super.onKeyDown never closes the activity.
            return dealBackPress();
        }
        return super.onKeyDown(keyCode, event);
    }

    // exits the app only when back is pressed twice within 2 seconds
    private boolean dealBackPress() {
        // Example: a press at 10000 ms prompts and stores 10000. A press at 11500 gives 1500,
        // which is not over 2000, so the app exits. A press at 12500 instead would give 2500 and
        // prompt again.
        if (System.currentTimeMillis() - firstTime > 2000) {
            ToastUtils.showToast("再按一次退出程序");
            firstTime = System.currentTimeMillis();
            return true;
        } else {
            AppManager.getAppManager().AppExit(this);
        }
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }
}
