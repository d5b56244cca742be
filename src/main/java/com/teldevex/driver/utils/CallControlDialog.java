/*
 * Bottom-anchored, full-width dialog with two action rows and a close icon, cancelable by a back
 * press or an outside tap. Each row runs the caller's click listener when one is set, and
 * otherwise just dismisses. A supplied listener replaces that dismiss, so it must close the dialog
 * itself if that is wanted. Listeners are read at click time, so they may be set before or after
 * show.
 */
package com.teldevex.driver.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.teldevex.driver.R;

public class CallControlDialog extends Dialog {
    private View llCall, llApply, ivClose;

    public CallControlDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * Callers reach this through the one-argument constructor; it applies dialog_bottom_style.
     */
    private CallControlDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.dialog_bottom_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_call_control);
        initDialogWindow(getWindow(), Gravity.BOTTOM, 1f);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        initView();

        initListener();
    }

    private void initView() {
        llCall = findViewById(R.id.ll_call);
        llApply = findViewById(R.id.ll_apply);
        ivClose = findViewById(R.id.iv_close);
    }

    View.OnClickListener mConfirmListener;

    public void setOnConfirmListener(@Nullable View.OnClickListener onConfirmListener) {
        this.mConfirmListener = onConfirmListener;
    }

    View.OnClickListener mCancelListener;


    /**
     * Overloads rather than overrides Dialog.setOnCancelListener, whose parameter is a
     * DialogInterface.OnCancelListener; this one only drives the llCall row.
     */
    public void setOnCancelListener(@Nullable View.OnClickListener onCancelListener) {
        mCancelListener = onCancelListener;
    }

    private void initListener() {
        // llCall pairs with mCancelListener, and llApply pairs with mConfirmListener.
        llCall.setOnClickListener(v -> {
            if (mCancelListener == null) {
                dismiss();
            } else {
                mCancelListener.onClick(v);
            }
        });

        llApply.setOnClickListener(v -> {
            if (mConfirmListener == null) {
                dismiss();
            } else {
                mConfirmListener.onClick(v);
            }
        });

        // The close icon always dismisses, ignoring both listeners.
        ivClose.setOnClickListener(v -> {
            dismiss();
        });
    }

    public void initDialogWindow(Window dialogWindow, int gravity, float opacity) {
        if (dialogWindow != null) {
            dialogWindow.setGravity(gravity);
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);//消除边距
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
    }
}
