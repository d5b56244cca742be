/*
 * Shows short toasts on the UI thread from any thread through Run.onUiAsync. A single static Toast
 * is reused, and cancelling the previous one makes a new message replace it instead of waiting in
 * a queue. Null or empty messages are ignored. Toasts use the application context, so they do not
 * hold an Activity.
 */
package com.teldevex.common.utils;

import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

import com.teldevex.common.base.BaseApplication;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

public class ToastUtils {
    /**
     * Touched only inside UI-thread callbacks, so access is not concurrent.
     */
    private static Toast myToast;

    public static void showToast(final String msg) {
        Run.onUiAsync(new Action() {
            @Override
            public void call() {
                if (!TextUtils.isEmpty(msg)) {
                    if (null != myToast) {
                        myToast.cancel();
                        myToast = Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT);
                    } else {
                        myToast = Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT);
                    }
                    myToast.show();

                }
            }
        });

    }

    /**
     * @param resId 资源文件
     */
    public static void showToast(@StringRes int resId) {
        showToast(BaseApplication.getInstance().getString(resId));
    }

    /**
     * Returns a string resource through the application context.
     */
    public static String getStringText(@StringRes int resId) {
        return BaseApplication.getInstance().getResources().getString(resId);
    }
}
