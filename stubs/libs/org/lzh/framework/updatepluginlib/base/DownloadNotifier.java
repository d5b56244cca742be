// Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib): told of the download's progress, on the main thread.
package org.lzh.framework.updatepluginlib.base;

import android.content.Context;

import java.io.File;

import org.lzh.framework.updatepluginlib.model.Update;

public abstract class DownloadNotifier {
    protected Update update;
    protected Context context;

    public void bind(Context context, Update update) {
        this.context = context;
        this.update = update;
    }

    public abstract void onDownloadStart();

    // total is -1 when the server does not say the length.
    public abstract void onDownloadProgress(long current, long total);

    public abstract void onDownloadComplete(File file);

    public abstract void onDownloadError(Throwable t);
}
