/*
 * Builds the dialog shown when an update is found, mapping its update, ignore and cancel buttons
 * to the check notifier's download, ignore and cancel signals.
 */
package com.teldevex.driver.update;

import android.app.Activity;
import android.app.Dialog;

import org.lzh.framework.updatepluginlib.base.CheckNotifier;
import org.lzh.framework.updatepluginlib.util.SafeDialogHandle;

public class NotificationUpdateCreator extends CheckNotifier {

    @Override
    public Dialog create(Activity context) {
        final UpdateDialog updateDialog = new UpdateDialog(context, update);
        updateDialog.setOnUpdateCallBackListener(new UpdateDialog.OnUpdateCallBack() {
            @Override
            public void onUpdate() {
                // The download request is sent before the dialog closes. Ignore and cancel need no
                // dismiss here, because UpdateDialog dismisses itself after those callbacks.
                sendDownloadRequest();
                SafeDialogHandle.safeDismissDialog(updateDialog);
            }

            @Override
            public void ignore() {
                sendUserIgnore();
            }

            @Override
            public void cancel() {
                sendUserCancel();
            }
        });
        return updateDialog;
    }
}
