/*
 * Shows an image fetched from a URL in a centered, full-width dialog that a back press or an
 * outside tap closes. The URL constructor stores the address, and onCreate later finds the image
 * view and hands that address to Glide.
 */
package com.teldevex.driver.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.teldevex.driver.R;

public class CodeDialog extends Dialog {

    public CodeDialog(@NonNull Context context, String url) {
        // Chains to the theme constructor so dialog_style is applied before the URL is stored.
        this(context, 0);
        this.url = url;
    }

    private String url;

    private ImageView ivCode;

    public CodeDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_code);
        initDialogWindow(getWindow(), Gravity.CENTER, 1f);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // initView must run before initData, because initData loads the image into ivCode.
        initView();

        initData();

    }

    private void initView() {
        ivCode = findViewById(R.id.iv_code);
    }

    private void initData() {
        Glide.with(getContext()).load(url).into(ivCode);
    }

    public void initDialogWindow(Window dialogWindow, int gravity, float opacity) {
        if (dialogWindow != null) {
            dialogWindow.setGravity(gravity);
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);//消除边距
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // With the decor padding cleared, MATCH_PARENT spans the full screen width, and the
            // height follows the content.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
    }
}
