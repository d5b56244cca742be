// Stand-in for the JPush core SDK (cn.jiguang.api.JCoreInterface): a background executor and the daemon action.
package cn.jiguang.api;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JCoreInterface {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void asyncExecute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    // The intent action the push SDK's DaemonService is declared with in the manifest.
    public static String getDaemonAction() {
        return "cn.jpush.android.intent.DaemonService";
    }
}
