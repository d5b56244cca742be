// Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib): the update flow - check over HTTP, parse, offer, download, install.
package org.lzh.framework.updatepluginlib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.lzh.framework.updatepluginlib.base.DownloadNotifier;
import org.lzh.framework.updatepluginlib.model.CheckEntity;
import org.lzh.framework.updatepluginlib.model.Update;

public class UpdateBuilder {
    private static final String TAG = "UpdateBuilder";
    private static Application app;
    // The resumed activity the dialogs are shown on.
    private static WeakReference<Activity> top = new WeakReference<>(null);
    private final UpdateConfig config;
    private final Handler main = new Handler(Looper.getMainLooper());

    private UpdateBuilder(UpdateConfig config) {
        this.config = config;
    }

    public static UpdateBuilder create(UpdateConfig config) {
        Application current;
        try {
            current = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // one Application a process; a new one (a new test) gets the callbacks again
        if (app != current) {
            app = current;
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityResumed(Activity a) { top = new WeakReference<>(a); }
                public void onActivityCreated(Activity a, Bundle b) {}
                public void onActivityStarted(Activity a) {}
                public void onActivityPaused(Activity a) {}
                public void onActivityStopped(Activity a) {}
                public void onActivitySaveInstanceState(Activity a, Bundle b) {}
                public void onActivityDestroyed(Activity a) {}
            });
        }
        return new UpdateBuilder(config);
    }

    // Asks the server on a background thread; a newer, not ignored version is offered on the main thread.
    public void check() {
        new Thread(() -> {
            try {
                Update update = config.updateParser.parse(request(config.checkEntity));
                int installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
                if (update == null || update.getVersionCode() <= installed
                        || (!update.isForced() && prefs().getInt("ignore_version", -1) == update.getVersionCode())) {
                    return;
                }
                main.post(() -> {
                    if (config.updateStrategy.isShowUpdateDialog(update)) {
                        Activity activity = top.get();
                        if (activity != null && !activity.isFinishing()) {
                            config.checkNotifier.bind(this, update);
                            config.checkNotifier.create(activity).show();
                        }
                    } else {
                        download(update);
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "update check failed", e);
            }
        }).start();
    }

    public void ignore(Update update) {
        prefs().edit().putInt("ignore_version", update.getVersionCode()).apply();
    }

    // Downloads Update.getUpdateUrl() into the cache dir, then asks to install (or installs).
    public void download(Update update) {
        DownloadNotifier notifier = config.updateStrategy.isShowDownloadDialog() ? config.downloadNotifier : null;
        if (notifier != null) {
            notifier.bind(app, update);
            notifier.onDownloadStart();
        }
        File file = new File(app.getCacheDir(), "update_" + update.getVersionCode() + ".apk");
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(update.getUpdateUrl()).openConnection();
                long total = conn.getContentLength();
                long done = 0;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        done += len;
                        long current = done;
                        if (notifier != null) main.post(() -> notifier.onDownloadProgress(current, total));
                    }
                } finally {
                    conn.disconnect();
                }
                main.post(() -> {
                    if (notifier != null) notifier.onDownloadComplete(file);
                    if (config.updateStrategy.isAutoInstall()) {
                        install(file);
                    } else if (top.get() != null && !top.get().isFinishing()) {
                        config.installNotifier.bind(this, update, file);
                        config.installNotifier.create(top.get()).show();
                    }
                });
            } catch (Exception e) {
                file.delete();
                Log.e(TAG, "update download failed", e);
                if (notifier != null) main.post(() -> notifier.onDownloadError(e));
            }
        }).start();
    }

    // Hands the file to the package installer.
    public void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    private static SharedPreferences prefs() {
        return app.getSharedPreferences("update_plugin", Context.MODE_PRIVATE);
    }

    private static String request(CheckEntity entity) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(entity.getUrl()).openConnection();
        try {
            conn.setRequestMethod(entity.getMethod());
            for (Map.Entry<String, String> header : entity.getHeaders().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if ("POST".equals(entity.getMethod())) {
                conn.setDoOutput(true);
                conn.getOutputStream().close();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            }
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
