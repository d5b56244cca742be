// Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib): which steps of the update flow ask the user.
package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.model.Update;

public abstract class UpdateStrategy {
    // false downloads at once without the CheckNotifier's dialog.
    public abstract boolean isShowUpdateDialog(Update update);

    // false downloads without calling the DownloadNotifier.
    public abstract boolean isShowDownloadDialog();

    // true installs at once without the InstallNotifier's dialog.
    public abstract boolean isAutoInstall();
}
