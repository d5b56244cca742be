/*
 * Screen where the user changes their password by entering the old one, a new one and a
 * confirmation. Text watchers on all three fields restyle the submit button. The submit click
 * validates the entries in order and stops at the first failure with a toast and focus on that
 * field. Valid input is passed through UserInfoManager.signPwd and sent by the presenter created
 * in initData. The success callback for NET_POST_CHANGE_PWD shows the server message and closes
 * the screen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.teldevex.beanlib.base.BaseBean;
import com.teldevex.common.base.BaseActivity;
import com.teldevex.common.manager.UserInfoManager;
import com.teldevex.common.net.helper.Constance;
import com.teldevex.common.utils.ToastUtils;
import com.teldevex.driver.R;
import com.teldevex.driver.account.mvp.AccountContract;
import com.teldevex.driver.account.mvp.AccountPresenter;
import com.teldevex.driver.utils.EditViewUtils;
import com.teldevex.driver.utils.PwdCheckUtil;

import java.util.HashMap;

public class ChangePwdAct extends BaseActivity<AccountContract.Presenter> implements AccountContract.View {

    @BindView(com.teldevex.common.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_home_title)
    RelativeLayout llHomeTitle;
    /**
     * Despite its name this field holds the original password; the commit handler reads it as
     * oldPsw.
     */
    @BindView(R.id.text_input_name)
    TextInputEditText textInputName;
    @BindView(R.id.line_name_bottom)
    View lineNameBottom;
    @BindView(R.id.text_input_layout_phone)
    TextInputLayout textInputLayoutPhone;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.text_input_pwd)
    TextInputEditText textInputPwd;
    @BindView(R.id.line_pwd_bottom)
    View linePwdBottom;
    /**
     * Confirmation password entry, a TextInputEditText despite its layout-style name.
     */
    @BindView(R.id.text_input_layout_confirm)
    TextInputEditText textInputLayoutConfirm;
    @BindView(R.id.view_confirm_line)
    View viewConfirmLine;

    @Override
    protected int getStatusBarColor() {
        return android.R.color.transparent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("修改密码");
    }

    @Override
    public void initEvent() {
        super.initEvent();

        ivBack.setOnClickListener(v -> onBackPressed());

        // Each input is paired with the underline view beneath it for focus styling, so the pairs
        // must match the layout.
        EditViewUtils.changeFoucusColor(textInputName, lineNameBottom);

        EditViewUtils.changeFoucusColor(textInputPwd, linePwdBottom);

        EditViewUtils.changeFoucusColor(textInputLayoutConfirm, viewConfirmLine);

        // All three watchers do the same thing, re-evaluating the button style after any edit, so
        // the style reflects the latest contents of every field.
        textInputName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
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
            public void afterTextChanged(Editable editable) {
                changeBtnView();
            }
        });

        textInputLayoutConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                changeBtnView();
            }
        });


        tvCommit.setOnClickListener(v -> {
            // Checks run in a fixed order and return at the first failure, so each click shows at
            // most one toast.
            String oldPsw = textInputName.getText().toString();
            if (TextUtils.isEmpty(oldPsw)) {
                ToastUtils.showToast("请输入原始密码");
                textInputName.requestFocus();
                return;
            }
            String newPswFirst = textInputPwd.getText().toString();
            if (TextUtils.isEmpty(newPswFirst)) {
                ToastUtils.showToast("请输入新密码");
                textInputPwd.requestFocus();
                return;
            }
            // Only the minimum length of 6 is checked here; the character rule comes from
            // PwdCheckUtil.isLetterDigit. For example, "abc" fails on length, while "abcdef"
            // passes length and then depends on isLetterDigit.
            if (newPswFirst.length() < 6 ||
                    !PwdCheckUtil.isLetterDigit(newPswFirst)) {
                ToastUtils.showToast("请输入6~12位字母与数字的组合密码");
                textInputPwd.requestFocus();
                return;
            }
            String confirmPwd = textInputLayoutConfirm.getText().toString();
            if (TextUtils.isEmpty(confirmPwd)) {
                ToastUtils.showToast("请输入确认密码");
                textInputLayoutConfirm.requestFocus();
                return;
            }
            if (confirmPwd.length() < 6 ||
                    !PwdCheckUtil.isLetterDigit(confirmPwd)) {
                ToastUtils.showToast("请输入6~12位字母与数字的组合密码");
                textInputLayoutConfirm.requestFocus();
                return;
            }

            // On a mismatch only the confirmation is cleared for retyping; the new password is
            // kept.
            if (!confirmPwd.equals(newPswFirst)) {
                ToastUtils.showToast("密码不一致");
                textInputLayoutConfirm.setText("");
                textInputLayoutConfirm.requestFocus();
                return;
            }
            // All three values go through signPwd before sending, and reach the server as
            // password, newPassword and rnewPassword.
            HashMap<String, String> map = new HashMap<>();
            //密码
            map.put("password", UserInfoManager.getInstance().signPwd(oldPsw));
            map.put("newPassword", UserInfoManager.getInstance().signPwd(newPswFirst));
            map.put("rnewPassword", UserInfoManager.getInstance().signPwd(confirmPwd));

            // mPresenter is assigned in initData and must exist before the first submit; the
            // result comes back through getSuccess.
            mPresenter.changePwd(map);
        });
    }

    /**
     * Changes only the button's background, not whether it can be clicked. The gradient style
     * shows when the old password and the confirmation each have at least 6 characters and the new
     * one is non-empty. For example, old "abc123", new "a" and confirm "abcdef" give the gradient,
     * while a 5-character old password gives shape_corners5_dd.
     */
    private void changeBtnView() {
        String confirmPwd = textInputLayoutConfirm.getText().toString();
        String oldPwd = textInputName.getText().toString();
        String newPswFirst = textInputPwd.getText().toString();
        if (TextUtils.isEmpty(oldPwd) || oldPwd.length() < 6 || TextUtils.isEmpty(newPswFirst) ||
                TextUtils.isEmpty(confirmPwd) || confirmPwd.length() < 6) {
            tvCommit.setBackgroundResource(R.drawable.shape_corners5_dd);
        } else {
            tvCommit.setBackgroundResource(R.drawable.shape_gradient_btn_corners5);
        }
    }

    @Override
    public void getSuccess(int requestCode, BaseBean baseBean) {
        // Calls the base implementation first, then handles only the change-password response.
        super.getSuccess(requestCode, baseBean);
        if (requestCode == Constance.NET_POST_CHANGE_PWD) {
            //修改成功
            ToastUtils.showToast(baseBean.getMsg());
            // The screen closes right after the toast, returning the user to the screen that
            // opened it.
            finish();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The presenter gets this activity as its view, so its results arrive through getSuccess
        // above.
        mPresenter = new AccountPresenter(this);
    }


    public static void show(Context context) {
        // Starts the screen from the given Context without passing any extras.
        context.startActivity(new Intent(context, ChangePwdAct.class));
    }
}
