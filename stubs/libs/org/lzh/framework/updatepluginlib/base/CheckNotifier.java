// Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib): the dialog that offers a found update.
package org.lzh.framework.updatepluginlib.base;

import android.app.Activity;
import android.app.Dialog;

import org.lzh.framework.updatepluginlib.UpdateBuilder;
import org.lzh.framework.updatepluginlib.model.Update;

public abstract class CheckNotifier {
    protected Update update;
    UpdateBuilder builder;

    public void bind(UpdateBuilder builder, Update update) {
        this.builder = builder;
        this.update = update;
    }

    public abstract Dialog create(Activity context);

    public void sendDownloadRequest() {
        builder.download(update);
    }

    // This version is not offered again unless it is forced.
    public void sendUserIgnore() {
        builder.ignore(update);
    }

    // The user closed the offer; the next check offers it again.
    public void sendUserCancel() {
    }
}
