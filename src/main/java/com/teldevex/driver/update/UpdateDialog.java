/*
 * Presents an update's version name and notes in a centered, full-width dialog and reports the
 * user's choice through OnUpdateCallBack. The same dialog serves the check phase and, after
 * setIsInstall, the phase after the download, where the button and title switch to install
 * wording. onCreate builds it in a fixed order: it finds the views, fills them from update, then
 * wires the update button and the close icon. Which secondary button appears depends on whether
 * the update is ignorable or forced.
 */
package com.teldevex.driver.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.teldevex.driver.R;

import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.util.SafeDialogHandle;

public class UpdateDialog extends Dialog {
    private TextView tvVersionCode, tv_update_content, tv_update, tv_ignore_cancel, tv_title;
    private View iv_close;
    /**
     * May stay null; every click handler checks it before calling.
     */
    private OnUpdateCallBack callBack;

    private Update update;

    public UpdateDialog(@NonNull Context context) {
        this(context, 0);
    }

    public UpdateDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.dialog_style);
    }

    /**
     * Only this constructor sets update, which initData reads during onCreate.
     */
    public UpdateDialog(@NonNull Activity context, Update update) {
        super(context, R.style.dialog_style);
        this.update = update;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        initDialogWindow(getWindow(), Gravity.CENTER, 1f);
        // A back press or an outside tap cannot close it, so the buttons and the close icon are
        // the only exits.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        initView();

        initData();

        initListener();
    }

    private void initData() {
        // install is read here in onCreate, so setIsInstall must be called before the dialog is
        // first shown.
        if (install) {
            tv_update.setText("立即安装");
            tv_title.setText("下载完毕");
        }

        // String.valueOf shows a null version name as the text "null".
        tvVersionCode.setText(String.valueOf(update.getVersionName()));
        tv_update_content.setText(update.getUpdateContent());

        // An ignorable, unforced update shows 忽略此版本 and fires ignore. An unforced update that
        // can't be ignored shows 取消 and fires cancel. A forced update gets no handler, and the
        // button is hidden below. Both handlers dismiss the dialog after the callback.
        if (update.isIgnore() && !update.isForced()) {
            tv_ignore_cancel.setText("忽略此版本");
            tv_ignore_cancel.setOnClickListener(v -> {
                if (callBack != null)
                    callBack.ignore();
                SafeDialogHandle.safeDismissDialog(UpdateDialog.this);
            });
        } else if (!update.isForced()) {
            tv_ignore_cancel.setText("取消");
            tv_ignore_cancel.setOnClickListener(v -> {
                if (callBack != null)
                    callBack.cancel();
                SafeDialogHandle.safeDismissDialog(UpdateDialog.this);
            });
        }

        if (update.isForced()) {
            tv_ignore_cancel.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        // Only forwards to the callback and does not dismiss, so the notifier decides whether the
        // dialog closes.
        tv_update.setOnClickListener(v -> {
            if (callBack != null)
                callBack.onUpdate();
        });

        // Dismisses without notifying callBack.
        iv_close.setOnClickListener(v -> {
            dismiss();
        });
    }

    private void initView() {
        tvVersionCode = findViewById(R.id.tv_version_code);
        tv_update_content = findViewById(R.id.tv_update_content);
        tv_update = findViewById(R.id.tv_update);
        iv_close = findViewById(R.id.iv_close);
        tv_ignore_cancel = findViewById(R.id.tv_ignore_cancel);
        tv_title = findViewById(R.id.tv_title);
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

    /**
     * False keeps the layout's own title and button text.
     */
    private boolean install;

    public void setIsInstall() {
        install = true;
    }

    /**
     * ignore and cancel are followed by the dialog's own dismiss; onUpdate is not.
     */
    public interface OnUpdateCallBack {
        void onUpdate();

        void ignore();

        void cancel();
    }

    public void setOnUpdateCallBackListener(UpdateDialog.OnUpdateCallBack callBack) {
        this.callBack = callBack;
    }

}
