/*
 * Screen for resetting a forgotten login password using a phone number, an SMS code and a new
 * password entered twice. initEvent sets up the four inputs so that every edit recolors the commit
 * button. The get-code button checks the phone number and asks the presenter to send a code.
 * onCommitClick checks all fields in order, focusing the first bad one, then hands a map to the
 * presenter's forgetPass. The presenter reports back through getSuccess, which starts the resend
 * countdown after a code is sent and closes the screen after a reset.
 */
package com.teldevex.driver.account;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldevex.beanlib.base.BaseBean;
import com.teldevex.common.base.BaseActivity;
import com.teldevex.common.manager.UserInfoManager;
import com.teldevex.common.net.helper.Constance;
import com.teldevex.common.utils.CountDownTimerUtils;
import com.teldevex.common.utils.ToastUtils;
import com.teldevex.driver.R;
import com.teldevex.driver.account.mvp.AccountContract;
import com.teldevex.driver.account.mvp.AccountPresenter;
import com.teldevex.driver.utils.EditViewUtils;
import com.teldevex.driver.utils.PwdCheckUtil;

import java.util.HashMap;

/**
 * des：找回登录密码
 */

public class FindPwdAct extends BaseActivity<AccountContract.Presenter>
        implements AccountContract.View {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right_search)
    ImageView ivRightSearch;
    @BindView(R.id.text_input_name)
    TextInputEditText textInputName;
    @BindView(R.id.text_input_layout_phone)
    TextInputLayout textInputLayoutPhone;
    @BindView(R.id.line_name_bottom)
    View lineNameBottom;
    @BindView(R.id.text_input_code)
    TextInputEditText textInputCode;
    @BindView(R.id.text_input_layout_code)
    TextInputLayout textInputLayoutCode;
    @BindView(R.id.line_msg_bottom)
    View lineMsgBottom;
    @BindView(R.id.text_input_pwd)
    TextInputEditText textInputPwd;
    @BindView(R.id.text_input_layout_pwd)
    TextInputLayout textInputLayoutPwd;
    @BindView(R.id.line_pwd_bottom)
    View linePwdBottom;
    @BindView(R.id.text_input_confirm)
    TextInputEditText textInputConfirm;
    @BindView(R.id.text_input_layout_confirm)
    TextInputLayout textInputLayoutConfirm;
    @BindView(R.id.line_confirm_bottom)
    View lineConfirmBottom;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.tv_get_msg)
    TextView tvGetMsg;

    /**
     * Created on the first successful code send and restarted on later sends. It is null until
     * then and again after onDestroy.
     */
    private CountDownTimerUtils countDownTimerUtils;

    /**
     * Static entry point so callers can open this screen without building the Intent;
     * LoginActivity uses it from its forgot-password link.
     */
    public static void show(Context context) {
        context.startActivity(new Intent(context, FindPwdAct.class));
    }

    @Override
    public void initData() {
        super.initData();
        // mPresenter is null until this runs, and both the sendCode and forgetPass calls below go
        // through it.
        mPresenter = new AccountPresenter(this);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Each input is paired with its own underline view so EditViewUtils can change that line
        // when focus moves.
        EditViewUtils.changeFoucusColor(textInputName, lineNameBottom);
        EditViewUtils.changeFoucusColor(textInputCode, lineMsgBottom);
        EditViewUtils.changeFoucusColor(textInputPwd, linePwdBottom);
        EditViewUtils.changeFoucusColor(textInputConfirm, lineConfirmBottom);

        // All four watchers do the same thing: after any edit they rerun changeBtnView, so the
        // button look matches the current text of every field.
        textInputName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeBtnView();
            }
        });

        textInputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeBtnView();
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
                changeBtnView();
            }
        });

        textInputConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeBtnView();
            }
        });

        // The phone number must be non-empty and exactly 11 characters long. For example, a
        // 10-character entry shows a toast and sends nothing. The request map carries only the tel
        // key.
        tvGetMsg.setOnClickListener(v -> {
            String phoneNum = textInputName.getText().toString();
            if (TextUtils.isEmpty(phoneNum)) {
                ToastUtils.showToast("请输入手机号");
                return;
            }
            if (phoneNum.length() != 11) {
                ToastUtils.showToast("请输入合法的手机号");
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("tel", phoneNum);
            // The countdown does not start here; it starts only once getSuccess reports
            // NET_POST_MSG_CODE.
            mPresenter.sendCode(map);
        });

        ivBack.setOnClickListener(v ->
                onBackPressed()
        );

    }

    /**
     * Changes only the button background, not whether the button can be clicked, so onCommitClick
     * repeats its own checks. Every field must be non-empty and both passwords must be at least 6
     * characters. For example, a 5-character confirm password keeps the shape_corners5_dd
     * background.
     */
    private void changeBtnView() {
        String phoneNum = textInputName.getText().toString();
        String msgCode = textInputCode.getText().toString();
        String pwd = textInputPwd.getText().toString();
        String confirmPwd = textInputConfirm.getText().toString();

        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(msgCode)
                || TextUtils.isEmpty(pwd) || pwd.length() < 6
                || TextUtils.isEmpty(confirmPwd) || confirmPwd.length() < 6) {
            tvCommit.setBackgroundResource(R.drawable.shape_corners5_dd);
        } else {
            tvCommit.setBackgroundResource(R.drawable.shape_gradient_btn_corners5);
        }
    }

    @OnClick({R.id.tv_commit})
    public void onCommitClick() {
        // Checks run top to bottom and stop at the first failure, which gets a toast and focus.
        // With an empty phone and an empty code, only the phone is reported.
        String phoneNum = textInputName.getText().toString();
        String msgCode = textInputCode.getText().toString();
        String pwd = textInputPwd.getText().toString();
        String confirmPwd = textInputConfirm.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showToast("请确认您的账号（手机号）");
            textInputName.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(msgCode)) {
            ToastUtils.showToast("请确认验证码");
            textInputCode.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToast("请输入6~12位新密码");
            textInputPwd.requestFocus();
            return;
        }
        // The length check here is a minimum of 6 characters, combined with
        // PwdCheckUtil.isLetterDigit.
        if (pwd.length() < 6 || !PwdCheckUtil.isLetterDigit(pwd)) {
            ToastUtils.showToast("请输入6~12位字母与数字的组合密码");
            textInputPwd.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(confirmPwd)) {
            ToastUtils.showToast("请输入确认密码");
            textInputConfirm.requestFocus();
            return;
        }
        // The confirm field gets the same rules as the new password and is checked on its own.
        if (confirmPwd.length() < 6 || !PwdCheckUtil.isLetterDigit(confirmPwd)) {
            ToastUtils.showToast("请输入6~12位字母与数字的组合密码");
            textInputConfirm.requestFocus();
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("smsCode", msgCode);
        map.put("tel", phoneNum);
        // Both passwords are passed through UserInfoManager's signPwd before sending; the SMS code
        // and phone are sent as typed.
        map.put("password", UserInfoManager.getInstance().signPwd(pwd));
        map.put("rpassword", UserInfoManager.getInstance().signPwd(confirmPwd));

        mPresenter.forgetPass(map);

    }

    @Override
    public void getSuccess(int method, BaseBean baseBean) {
        // The base class sees the callback first. Any method code other than the two below is
        // ignored here.
        super.getSuccess(method, baseBean);
        switch (method) {
            // verification code sent
            case Constance.NET_POST_MSG_CODE:
                ToastUtils.showToast(baseBean.getMsg());
                sendCodeCountDown();
                break;
            // password reset
            case Constance.NET_POST_RESET_PWD:
                ToastUtils.showToast(baseBean.getMsg());
                // Finishing returns the user to the screen that opened this one, such as the login
                // screen.
                finish();
                break;
        }
    }

    private void sendCodeCountDown() {
        // Built once with tvGetMsg, 60000 and 1000, then reused, so a later successful send
        // restarts the same timer instead of creating another.
        if (countDownTimerUtils == null) {
            countDownTimerUtils = new CountDownTimerUtils(tvGetMsg, 60000, 1000);
        }
        countDownTimerUtils.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching tvGetMsg once the activity is gone. Nulling
        // makes sendCodeCountDown build a new timer if it runs again.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
            countDownTimerUtils = null;
        }
    }

    @Override
    public int getLayoutId() {
        // The inflated layout must contain every id that FindPwdAct_ViewBinding looks up.
        return R.layout.activity_reset_pwd;
    }
}
