/*
 * init must run before getInstance is used, because getInstance returns null until then. Each init
 * call builds a fresh instance, reading the version name and the stored or newly generated device
 * id.
 */
package com.teldevex.common.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

/**
 * Values of the common request headers: app version, system release and a device id that is
 * made once and kept in SharedPreferences.
 */
public class GlobalHeaderManager {
    private static GlobalHeaderManager instance;
    /**
     * Stays "" if the package lookup fails or versionName is null.
     */
    private String versionName = "";
    private String uniqueId;

    public static void init(Context context) {
        GlobalHeaderManager manager = new GlobalHeaderManager();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (name != null) {
                manager.versionName = name;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SharedPreferences sp = context.getSharedPreferences("global_header", Context.MODE_PRIVATE);
        manager.uniqueId = sp.getString("unique_id", null);
        // On first run a random UUID is made and saved, so later init calls read the same id back.
        if (manager.uniqueId == null) {
            manager.uniqueId = UUID.randomUUID().toString();
            sp.edit().putString("unique_id", manager.uniqueId).apply();
        }
        instance = manager;
    }

    public static GlobalHeaderManager getInstance() {
        return instance;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Read from Build on each call rather than stored.
     */
    public String getRelease() {
        return Build.VERSION.RELEASE;
    }

    public String getUniqueId() {
        return uniqueId;
    }
}
