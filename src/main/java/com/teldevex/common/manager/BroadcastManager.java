/*
 * Keeps a map from each action to its single receiver so that destroy(action) can unregister it
 * later. getInstance creates the one instance lazily under the class lock.
 */
package com.teldevex.common.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * In-app broadcasts: one receiver per action, delivered through LocalBroadcastManager.
 */
public class BroadcastManager {
    private static BroadcastManager instance;
    /**
     * Built on the application context so the singleton does not hold on to an Activity.
     */
    private final LocalBroadcastManager localManager;
    private final Map<String, BroadcastReceiver> receivers = new HashMap<>();

    private BroadcastManager(Context context) {
        localManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    public static synchronized BroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastManager(context);
        }
        return instance;
    }

    // A receiver added again for the same action replaces the earlier one.
    public void addAction(String action, BroadcastReceiver receiver) {
        // Unregistering first stops the old receiver from getting broadcasts after it has left the
        // map, where destroy could no longer reach it.
        destroy(action);
        receivers.put(action, receiver);
        localManager.registerReceiver(receiver, new IntentFilter(action));
    }

    public void sendBroadcast(String action) {
        localManager.sendBroadcast(new Intent(action));
    }

    public void destroy(String action) {
        BroadcastReceiver receiver = receivers.remove(action);
        if (receiver != null) {
            localManager.unregisterReceiver(receiver);
        }
    }
}
