package cn.jiguang.e;

import android.util.Log;

/**
 * The push SDK's log: c for warnings, d for errors.
 */
public final class c {
    public static void c(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.e(tag, msg);
    }
}
