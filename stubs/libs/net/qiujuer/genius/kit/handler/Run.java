// Stand-in for the Genius kit handler (net.qiujuer.genius.kit.handler): runs work on the main thread.
package net.qiujuer.genius.kit.handler;

import android.os.Handler;
import android.os.Looper;

import net.qiujuer.genius.kit.handler.runable.Action;

public final class Run {
    private static final Handler UI = new Handler(Looper.getMainLooper());

    /** Runs at once when already on the main thread, else posts to the main looper without waiting. */
    public static void onUiAsync(Action action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.call();
        } else {
            UI.post(action::call);
        }
    }
}
