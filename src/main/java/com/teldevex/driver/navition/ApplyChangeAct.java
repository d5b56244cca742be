/*
 * Lets a driver ask to change a delivery's destination. show() starts the screen with a delivery
 * detail code, and initData reads that code back, creates the NavigationPresenter and displays the
 * code. The commit button then sends the code, the reason text and a required remark through the
 * presenter. When the presenter reports success for the apply-change request, getSuccess shows the
 * server message, broadcasts an apply-change event on EventBus and closes the screen.
 */
package com.teldevex.driver.navition;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.teldevex.beanlib.base.BaseBean;
import com.teldevex.common.base.BaseActivity;
import com.teldevex.common.event.EventMessage;
import com.teldevex.common.event.EventType;
import com.teldevex.common.net.helper.Constance;
import com.teldevex.common.utils.ToastUtils;
import com.teldevex.driver.R;
import com.teldevex.driver.navition.mvp.NavigationContract;
import com.teldevex.driver.navition.mvp.NavigationPresenter;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ApplyChangeAct extends BaseActivity<NavigationContract.Presenter> implements NavigationContract.View {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.teldevex.common.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_home_title)
    RelativeLayout llHomeTitle;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.ll_reaseon)
    LinearLayout llReaseon;
    @BindView(R.id.et_remrk)
    EditText etRemrk;
    @BindView(R.id.tv_call_time)
    TextView tvCallTime;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    /**
     * Intent extra key shared by show() and initData(); both must use the same key, or code
     * arrives as null.
     */
    private static final String KEY_CODE = "key_code";
    private String code;

    public static void show(Context context, String code) {
        Intent intent = new Intent(context, ApplyChangeAct.class);
        intent.putExtra(KEY_CODE, code);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("申请变更目的地");

    }

    @Override
    public void initData() {
        super.initData();
        // getStringExtra returns null when the screen was started without show(), and that null
        // then goes into the request map as the deliveryDetailCode value.
        code = getIntent().getStringExtra(KEY_CODE);
        mPresenter = new NavigationPresenter(this);
        tvCode.setText(code);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        tvCommit.setOnClickListener(v -> {
            String remark = etRemrk.getText().toString();
            // TextUtils.isEmpty rejects only null or zero-length text, so a remark made only of
            // spaces is still sent.
            if (TextUtils.isEmpty(remark)) {
                ToastUtils.showToast("请输入备注");
                etRemrk.requestFocus();
                return;
            }
            // The reason is whatever tvReason currently displays; this class never writes to it.
            String reason = tvReason.getText().toString();
            HashMap<String, String> map = new HashMap<>();
            map.put("deliveryDetailCode", code);
            map.put("instructions", reason);
            map.put("remark", remark);
            // mPresenter is assigned in initData, so this handler depends on initData having run
            // before the button is tapped.
            mPresenter.applyChange(map);
        });
        ivBack.setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected int getStatusBarColor() {
        return android.R.color.transparent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_back;
    }

    @Override
    public void getSuccess(int requestCode, BaseBean bean) {
        super.getSuccess(requestCode, bean);
        switch (requestCode) {
            // apply-change request
            case Constance.NET_POST_APPLY_CHANGE:
                ToastUtils.showToast(bean.getMsg());
                // Subscribers to TYPE_APPLY_CHANGE get a null payload, so they can react only to
                // the event type itself.
                EventBus.getDefault().post(new EventMessage(EventType.TYPE_APPLY_CHANGE, null));
                finish();
                break;
            default:
                break;
        }
    }
}
