/*
 * Builds progress dialogs and two-button alert dialogs, and shows a re-login notice that cannot be
 * cancelled. It also shows a single stale-data dialog. showOutDataDialog clears user data first,
 * then reuses one static TipDialog while that dialog is showing. If showing it fails, a NEED_LOGIN
 * broadcast is sent instead.
 */
package com.teldevex.common.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.teldevex.common.manager.BroadcastManager;
import com.teldevex.common.manager.UserInfoManager;

import static com.teldevex.common.net.helper.Constance.NEED_LOGIN;

public class DialogUtil {
    /**
     * Static, so it keeps the Activity it was built with referenced until it is replaced.
     */
    private static TipDialog tipDialog;


    /**
     * Returns the dialog without showing it; a null msg leaves the message unset.
     */
    public static ProgressDialog createProgressDialog(Context context, String msg, boolean cancelable) {
        ProgressDialog progressDialog = new ProgressDialog(context);

        if (null != msg) {
            progressDialog.setMessage(msg);
        }
        progressDialog.setCancelable(cancelable);

        return progressDialog;
    }

    //按钮的监听接口
    public interface DialogButtonClickListener {
        void onPositiveButtonClick(DialogInterface dialog);

        void onNegativeButtonClick(DialogInterface dialog);
    }

    private static AlertDialog alertDialog;

    /**
     * The listener must be non-null, since both buttons call it on click. A null title or message
     * is skipped. The dialog is returned unshown.
     */
    public static AlertDialog createAlertDialog(Context context, String title, String message, String positiveBtnText, String negativeBtnText, boolean cancelable
            , final DialogButtonClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (null != title) builder.setTitle(title);
        if (null != message) builder.setMessage(message);

        builder.setNegativeButton(negativeBtnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onNegativeButtonClick(dialog);
            }
        });

        builder.setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onPositiveButtonClick(dialog);
            }
        });
        builder.setCancelable(cancelable);
        return builder.create();
    }

    /**
     * The positive button only closes the dialog. Because it cannot be cancelled, Back and outside
     * taps do not dismiss it.
     */
    public static void onConnectionConflict(Context context) {//冲突在线
        if (context == null) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("未登录或登录失效，请重新登录后再操作？");
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    public static void showOutDataDialog(Activity context, View.OnClickListener listener) {//数据过期，重新登录
        // User data is cleared before any dialog work, so it is gone even if the dialog fails.
        UserInfoManager.getInstance().clearData();
        try {
            // A dialog made for an earlier screen is replaced once it is closed, so it shows on
            // this screen with this listener.
            if (tipDialog == null || !tipDialog.isShowing()) {
                tipDialog = new TipDialog(context);
                tipDialog.setCancelable(false);
                tipDialog.setCanceledOnTouchOutside(false);
                tipDialog.setOnConfirmListener(listener);
            }

            // While an earlier dialog is still showing, nothing is shown again, and its original
            // listener stays in effect.
            if (tipDialog.isShowing()) return;

            tipDialog.show();

            tipDialog.hideCancelBtn();
        } catch (Exception e) {
            // Any exception from building or showing leads to the NEED_LOGIN broadcast; with a
            // null context the exception is swallowed and nothing happens.
            if (context != null) {
                BroadcastManager.getInstance(context).sendBroadcast(NEED_LOGIN);
                return;
            }
        }
    }
}
