/*
 * Reports an update download in the notification shade under one fixed id. onDownloadStart creates
 * the channel, the builder and the first notification; onDownloadProgress reuses that builder to
 * repost the progress; completion or an error cancels the notification. The start callback must
 * come first, because the others use the manager and builder it sets. The fields context and
 * update come from the DownloadNotifier base class.
 */
package com.teldevex.driver.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.teldevex.driver.R;

import java.io.File;

import org.lzh.framework.updatepluginlib.base.DownloadNotifier;

/**
 * Shows the download of an update as a notification with its progress, and removes it when the
 * download ends either way.
 */
public class NotificationDownloadCreator extends DownloadNotifier {
    /**
     * Every post and cancel uses this id, so each post replaces the last one and a single cancel
     * removes it.
     */
    private static final int NOTIFY_ID = 0x7e01;
    private NotificationManager manager;
    private NotificationCompat.Builder builder;
    /**
     * Last percent posted, used to skip repeats. -1 means the total length is unknown.
     */
    private int lastPercent;

    @Override
    public void onDownloadStart() {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "update";
        // Channels exist only from Android O. Creating a channel whose id already exists has no
        // effect, so calling this on every download is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId, "版本更新", NotificationManager.IMPORTANCE_LOW));
        }
        builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.icon_launcher)
                .setContentTitle("正在下载 " + update.getVersionName())
                .setContentText("0%")
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
        // Reset so that a new download is compared against 0 and not against the previous
        // download's last value.
        lastPercent = 0;
        manager.notify(NOTIFY_ID, builder.build());
    }

    // Updated only when the whole percent changes; an unknown length shows a running bar.
    @Override
    public void onDownloadProgress(long current, long total) {
        // Example: 3,500,000 of 7,000,000 bytes gives 50. The multiplication is done in long, so
        // large files do not overflow before the division.
        int percent = total > 0 ? (int) (current * 100 / total) : -1;
        if (percent == lastPercent) {
            return;
        }
        lastPercent = percent;
        // When the length is unknown, -1 is clamped to 0, the bar runs as indeterminate and the
        // text is empty.
        builder.setProgress(100, Math.max(percent, 0), total <= 0)
                .setContentText(total > 0 ? percent + "%" : "");
        manager.notify(NOTIFY_ID, builder.build());
    }

    @Override
    public void onDownloadComplete(File file) {
        // The notification was posted as ongoing, so it has to be removed here; the user cannot
        // swipe it away.
        manager.cancel(NOTIFY_ID);
    }

    @Override
    public void onDownloadError(Throwable t) {
        manager.cancel(NOTIFY_ID);
    }
}
