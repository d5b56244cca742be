// Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib): dismisses a dialog only while it is shown.
package org.lzh.framework.updatepluginlib.util;

import android.app.Dialog;

public class SafeDialogHandle {
    public static void safeDismissDialog(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // the dialog's window is already gone with its activity
        }
    }
}
