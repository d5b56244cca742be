/*
 * Confirmation dialog with a title, a message and two buttons. The layout inflates in onCreate,
 * which runs on the first show() or create(). The view fields stay null until then, so setTitle,
 * setContent, hideCancelBtn and hideTitle must be called afterwards. The listeners are read only
 * when a button is clicked, so they can be set at any time. Touching outside or pressing back
 * never closes the dialog; only the buttons do.
 */
package com.teldevex.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldevex.common.R;

public class TipDialog extends Dialog {

    /**
     * A null listener means the button only dismisses the dialog.
     */
    View.OnClickListener mConfirmListener;
    View.OnClickListener mCancelListener;
    private View mCancelBtn;
    private TextView mTitleTv;
    private View confirmBtn;
    private TextView contentTv;

    public TipDialog(Context context) {
        this(context, 0);
    }

    private TipDialog(Context context, int themeResId) {
        // Always applies R.style.dialog_style.
        super(context, R.style.dialog_style);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before binding and before initView looks up the views.
        setContentView(R.layout.dialog_confirm);
        ButterKnife.bind(this);
        initDialogWindow(getWindow(), Gravity.CENTER, 1f);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        initListener();
    }

    private void initView() {
        mTitleTv = findViewById(R.id.titleTv);
        mCancelBtn = findViewById(R.id.cancelBtn);
        confirmBtn = findViewById(R.id.confirmBtn);
        contentTv = findViewById(R.id.contentTv);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleTv.setText(title);
        mTitleTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        setTitle(getContext().getResources().getString(titleId));
    }

    public void setContent(String content) {
        contentTv.setText(content);
    }

    public void hideCancelBtn() {
        mCancelBtn.setVisibility(View.GONE);
    }

    public void setOnConfirmListener(@Nullable View.OnClickListener listener) {
        mConfirmListener = listener;
    }

    public void setOnCancelListener(@Nullable View.OnClickListener listener) {
        mCancelListener = listener;
    }

    private void initListener() {
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the listener sees a closed
                // dialog.
                if (mCancelListener == null) {
                    dismiss();
                    return;
                }
                dismiss();
                mCancelListener.onClick(v);
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmListener == null) {
                    dismiss();
                    return;
                }
                dismiss();
                mConfirmListener.onClick(v);
            }
        });
    }

    public void initDialogWindow(Window window, int gravity, float widthRatio) {
        if (window == null) {
            return;
        }

        window.setGravity(gravity);
        // Zero decor padding, a width that matches the parent and a height that wraps the content
        // let the layout span the full screen width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }


    /**
     * 隐藏标题
     */
    public void hideTitle() {
        mTitleTv.setVisibility(View.GONE);
    }
}
