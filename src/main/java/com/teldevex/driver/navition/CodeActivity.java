/*
 * Shows a QR-code image loaded from a URL passed in the launching intent, under a titled header
 * with a back button and a tip line. show() puts the URL under KEY_CODE_URL, and initData reads it
 * and hands it to GlideUtils.display for ivCode. initData also sets tv_tip from
 * StringUtils.getCodeStr through TypeFaceUtils.setDin.
 */
package com.teldevex.driver.navition;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.teldevex.common.base.BaseActivity;
import com.teldevex.common.utils.StringUtils;
import com.teldevex.driver.R;
import com.teldevex.driver.utils.GlideUtils;
import com.teldevex.driver.utils.TypeFaceUtils;

public class CodeActivity extends BaseActivity {

    @BindView(R.id.iv_code)
    public ImageView ivCode;
    @BindView(R.id.iv_back)
    public ImageView iv_back;
    @BindView(com.teldevex.common.R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_tip)
    public TextView tv_tip;

    private static final String KEY_CODE_URL = "key_code_url";

    @Override
    protected int getStatusBarColor() {
        return android.R.color.transparent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_code;
    }

    @Override
    public void initEvent() {
        super.initEvent();
        iv_back.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void initData() {
        super.initData();
        tv_title.setText("二维码");
        // This is null when the activity was not started through show(), and it is passed on to
        // GlideUtils.display as it is.
        String url = getIntent().getStringExtra(KEY_CODE_URL);
        GlideUtils.display(mContext, url, ivCode);
        Spanned span = StringUtils.getCodeStr();
        TypeFaceUtils.setDin(tv_tip, span);
    }


    public static void show(Context context, String url) {
        context.startActivity(new Intent(context, CodeActivity.class).putExtra(KEY_CODE_URL, url));
    }
}
