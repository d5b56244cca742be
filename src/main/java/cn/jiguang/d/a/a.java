package cn.jiguang.d.a;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push SDK's saved state: the last wake-up status text the server sent.
 */
public final class a {
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("cn.jiguang.d.a", Context.MODE_PRIVATE);
    }

    // The saved wake-up status, or null when none was saved.
    public static String g(Context context) {
        return prefs(context).getString("wake_status", null);
    }

    public static void g(Context context, String status) {
        prefs(context).edit().putString("wake_status", status).apply();
    }
}
