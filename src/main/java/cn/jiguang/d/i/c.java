/*
 * Decides whether this app may wake other apps or be woken, using a JSON status from a server, and
 * switches the app's own components to match. The single instance started with a() launches at
 * most one background status request at a time, through task e and a shared volatile flag. Stored
 * status text is turned back into a d object by b(Context), which calls the parser a(String). The
 * static a(Context, boolean) applies a yes/no decision to every DaemonService subclass answering
 * the daemon action and to DownloadProvider, in two steps that fail independently.
 */
package cn.jiguang.d.i;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.android.service.DaemonService;
import cn.jpush.android.service.DownloadProvider;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class c {
    private static c instance;
    public static String b = "";
    public static int defaultThreshold = 3600;

    /**
     * Read from a system property first, so the status address can be replaced at runtime without
     * a code change; otherwise the built-in address is used.
     */
    String statusUrl = System.getProperty("push.wake.url", "http://bjuser.jpush.cn/v1/appawake/status");
    // Set while a status request is running, so only one runs at a time.
    static volatile boolean d;

    private c() {
    }

    /**
     * Creates the shared instance on first call and returns that same object on every later call.
     */
    public static c a() {
        if (instance == null) {
            instance = new c();
        }
        return instance;
    }

    /**
     * Synchronized, so the check and the set of the flag happen together for all callers of this
     * method. A second call while the flag is up returns at once. Here the flag is cleared only
     * when scheduling throws; otherwise it stays set until other code clears it.
     */
    public synchronized final void a(final Context context) {
        if (d) {
            return;
        }
        try {
            d = true;
            JCoreInterface.asyncExecute(new e(this, context));
        } catch (Throwable t) {
            d = false;
        }
    }

    /**
     * Never returns null. If nothing is saved, or parsing yields nothing, the caller gets a fresh
     * d.
     */
    public static d b(Context context) {
        d status = null;
        String saved = cn.jiguang.d.a.a.g(context);
        if (!TextUtils.isEmpty(saved)) {
            status = a(saved);
        }
        return status != null ? status : new d();
    }

    // Parses the wake-up status JSON returned by the server.
    public static d a(String json) {
        // Null or empty text gives null; b(Context) turns that into a default d.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        d status = new d();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // 1 or 0 passes true and 2 passes false. A missing key reads as -1 and, like any other
            // value, leaves this setting untouched.
            int optInt = jsonObject.optInt("app_wakeup_stat", -1);
            if (optInt != 1) {
                if (optInt == 2) {
                    status.a(false);
                } else if (optInt != 0) {
                    jsonObject.optString("errmsg");
                } else {
                    status.a(true);
                }
            } else {
                status.a(true);
            }
            // The mapping here is reversed: 1 passes false, while 0 or 2 pass true; -1 (missing)
            // and other values change nothing.
            optInt = jsonObject.optInt("app_wakeup_disable", -1);
            if (optInt == 1) {
                status.b(false);
            } else if (optInt == 2 || optInt == 0) {
                status.b(true);
            }
            // A missing threshold reads as -1 and is skipped. Any value from 0 upward is stored,
            // so an explicit 0 still overrides.
            int wakeupThreshold = jsonObject.optInt("app_wakeup_threshold", -1);
            int getThreshold = jsonObject.optInt("app_get_threshold", -1);
            int reportThreshold = jsonObject.optInt("app_report_threshold", -1);
            if (getThreshold >= 0) {
                status.b(getThreshold);
            }
            if (reportThreshold >= 0) {
                status.a(reportThreshold);
            }
            if (wakeupThreshold >= 0) {
                status.c(wakeupThreshold);
            }
            // A missing key becomes the text "disable" and is stored; only an explicit empty
            // string is skipped.
            String packageConfig = jsonObject.optString("app_package_config", "disable");
            if (!TextUtils.isEmpty(packageConfig)) {
                status.a(packageConfig);
            }
            // A missing key, or a non-array value, passes null rather than an empty list.
            status.a(optStringList(jsonObject, "app_package_list"));
            status.b(optStringList(jsonObject, "app_blacklist"));
            // Only the exact, case-sensitive text "disable" gives false. A missing key gives
            // "enable" and so true, and "Disable" also gives true.
            String wakeupConfig = jsonObject.optString("app_wakeup_config", "enable");
            if (!TextUtils.isEmpty(wakeupConfig)) {
                status.c(!"disable".equals(wakeupConfig));
            }
            String wakeupedConfig = jsonObject.optString("app_wakeuped_config", "enable");
            if (!TextUtils.isEmpty(wakeupedConfig)) {
                status.d(!"disable".equals(wakeupedConfig));
            }
        } catch (JSONException ex) {
            // If parsing fails partway, the fields set before the failure are kept, and the partly
            // filled d is still returned, not null.
            ThrowableExtension.printStackTrace(ex);
        }
        return status;
    }

    /**
     * Each element is turned into text with toString, so the number 5 becomes "5" and a JSON null
     * becomes "null". An empty array gives an empty list.
     */
    private static List<String> optStringList(JSONObject jsonObject, String key) throws JSONException {
        JSONArray array = jsonObject.optJSONArray(key);
        List<String> list = null;
        if (array != null) {
            list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.get(i).toString());
            }
        }
        return list;
    }

    // Enables or disables the daemon services and the download provider of this app.
    public static void a(Context context, boolean enabled) {
        // Starts as disabled and switches to enabled only when enabled is true.
        int providerState = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        String daemonAction = JCoreInterface.getDaemonAction();
        try {
            // The service step and the provider step sit in separate try blocks, so a failure
            // while changing services still lets the provider be updated.
            if (context == null) {
                cn.jiguang.e.c.c("WakeController", "context is null, give up setComponentEnabled");
            } else {
                PackageManager packageManager = context.getApplicationContext().getPackageManager();
                if (packageManager == null) {
                    cn.jiguang.e.c.c("WakeController", "PackageManager is null, give up setComponentEnabled");
                } else {
                    String packageName = context.getPackageName();
                    int daemonState;
                    if (enabled) {
                        daemonState = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
                    } else {
                        daemonState = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
                    }
                    Intent intent = new Intent();
                    intent.setPackage(packageName);
                    intent.setAction(daemonAction);
                    // Services that are already disabled are still found and can be turned back on.
                    List<ResolveInfo> services = packageManager.queryIntentServices(intent, PackageManager.GET_DISABLED_COMPONENTS);
                    if (services != null && !services.isEmpty()) {
                        for (ResolveInfo resolveInfo : services) {
                            if (resolveInfo != null) {
                                ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                                if (serviceInfo != null) {
                                    String serviceName = serviceInfo.name;
                                    if (!TextUtils.isEmpty(serviceName)) {
                                        try {
                                            // Loads the declared class to check that it extends
                                            // DaemonService. A class that cannot be found skips
                                            // that entry quietly.
                                            Class cls = Class.forName(serviceName);
                                            if (cls == null) {
                                                continue;
                                            }
                                            if (DaemonService.class.isAssignableFrom(cls)) {
                                                ComponentName componentName = new ComponentName(serviceInfo.packageName, serviceInfo.name);
                                                // A matching service already in the target state
                                                // ends the whole loop, so later services are not
                                                // examined. A service still in the default state
                                                // differs from both targets and is always written.
                                                if (packageManager.getComponentEnabledSetting(componentName) == daemonState) {
                                                    break;
                                                }
                                                // DONT_KILL_APP lets the running process survive the
                                                // component change.
                                                packageManager.setComponentEnabledSetting(componentName, daemonState, PackageManager.DONT_KILL_APP);
                                            } else {
                                                cn.jiguang.e.c.c("WakeController", "give up setting, as " + serviceName + " is not extend from: " + DaemonService.class.getName());
                                            }
                                        } catch (ClassNotFoundException ex) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            cn.jiguang.e.c.d("WakeController", "unexpted!" + t);
        }
        try {
            if (context == null) {
                cn.jiguang.e.c.c("WakeController", "context is null, give up setComponentEnabled");
                return;
            }
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            if (packageManager == null) {
                cn.jiguang.e.c.c("WakeController", "PackageManager is null, give up setComponentEnabled");
                return;
            }
            if (enabled) {
                providerState = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
            }
            // Built from the context, so it names this app's own provider. It is written only when
            // its current setting differs; a provider in the default state counts as different, so
            // the first call writes it.
            ComponentName componentName = new ComponentName(context, DownloadProvider.class);
            if (packageManager.getComponentEnabledSetting(componentName) != providerState) {
                packageManager.setComponentEnabledSetting(componentName, providerState, PackageManager.DONT_KILL_APP);
            }
        } catch (Throwable t) {
            cn.jiguang.e.c.d("WakeController", "unexpted!" + t);
        }
    }
}
