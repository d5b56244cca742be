// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface): registration id and alias kept on the device.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    // Starts the wake-status request, as the SDK does at each init; registers once: the id is made
    // on the first init, kept, and announced to the app's receiver.
    public static void init(Context context) {
        cn.jiguang.d.i.c.a().a(context.getApplicationContext());
        SharedPreferences sp = prefs(context);
        if (sp.contains("registration_id")) {
            return;
        }
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
        sp.edit().putString("registration_id", id).apply();
        if (debug) Log.d(TAG, "registered: " + id);
        Intent intent = new Intent("cn.jpush.android.intent.REGISTRATION");
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra("cn.jpush.android.REGISTRATION_ID", id);
        context.sendBroadcast(intent);
    }

    // "" until init has registered the device.
    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        if (debug) Log.d(TAG, "setAlias " + sequence + ": " + alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
        if (debug) Log.d(TAG, "deleteAlias " + sequence);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }
}
