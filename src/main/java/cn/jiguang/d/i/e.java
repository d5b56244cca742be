package cn.jiguang.d.i;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the server at c's URL for the wake-up status, keeps the answer (cn.jiguang.d.a.a.g reads it
 * back) and turns this app's daemon services and download provider on or off by it.
 */
final class e implements Runnable {
    private final c controller;
    private final Context context;

    e(c controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(controller.statusUrl).openConnection();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                conn.disconnect();
            }
            String json = out.toString("UTF-8");
            d status = c.a(json);
            if (status == null) {
                cn.jiguang.e.c.c("WakeController", "empty wake status");
                return;
            }
            cn.jiguang.d.a.a.g(context, json);
            // The components are the ways other apps wake this one: they stay on only while
            // waking is on, not disabled, and this app may be woken.
            c.a(context, status.wakeupStat && status.wakeupEnabled && status.wakeupedConfig);
        } catch (Throwable t) {
            cn.jiguang.e.c.d("WakeController", "request wake status failed: " + t);
        } finally {
            c.d = false;
        }
    }
}
