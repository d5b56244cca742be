// Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib): the dialog shown once the update is downloaded.
package org.lzh.framework.updatepluginlib.base;

import android.app.Activity;
import android.app.Dialog;

import java.io.File;

import org.lzh.framework.updatepluginlib.UpdateBuilder;
import org.lzh.framework.updatepluginlib.model.Update;

public abstract class InstallNotifier {
    protected Update update;
    protected File file;
    UpdateBuilder builder;

    public void bind(UpdateBuilder builder, Update update, File file) {
        this.builder = builder;
        this.update = update;
        this.file = file;
    }

    public abstract Dialog create(Activity context);

    public void sendToInstall() {
        builder.install(file);
    }

    public void sendCheckIgnore() {
        builder.ignore(update);
    }

    /**
     * Empty in this stub; the library also passes the cancel on to its CheckCallback.
     */
    public void sendUserCancel() {
    }
}
