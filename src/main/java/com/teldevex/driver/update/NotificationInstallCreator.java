/*
 * Builds the dialog shown after a download finishes: an UpdateDialog switched to install wording,
 * whose buttons map to the notifier's install, ignore and cancel signals. For a forced update the
 * dialog is not dismissed before installing.
 */
package com.teldevex.driver.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import java.lang.reflect.Field;

import org.lzh.framework.updatepluginlib.base.InstallNotifier;
import org.lzh.framework.updatepluginlib.util.SafeDialogHandle;

/**
 * 文件描述：下载完成弹窗，确认更新
 */

public class NotificationInstallCreator extends InstallNotifier {

    @Override
    public Dialog create(Activity context) {
        final UpdateDialog updateDialog = new UpdateDialog(context, update);
        // Must come before the first show, because UpdateDialog reads the install flag in
        // onCreate.
        updateDialog.setIsInstall();
        updateDialog.setOnUpdateCallBackListener(new UpdateDialog.OnUpdateCallBack() {
            @Override
            public void onUpdate() {
                if (update.isForced()) {
                    preventDismissDialog(updateDialog);
                } else {
                    SafeDialogHandle.safeDismissDialog(updateDialog);
                }
                sendToInstall();
            }

            @Override
            public void ignore() {
                sendCheckIgnore();
            }

            @Override
            public void cancel() {
                sendUserCancel();
            }
        });
        return updateDialog;
    }

    private void preventDismissDialog(DialogInterface dialog) {
        try {
            // Reads the private mShowing field declared on the dialog class's superclass (Dialog
            // for UpdateDialog) and sets it to false by reflection; any exception is swallowed.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, false);
        } catch (Exception e) {
        }
    }
}
