package com.teldevex.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The README's start command: the runner starts the API stand-in; this launches the manifest's
 * MAIN/LAUNCHER activity, grants what the splash asks for, runs until the splash moves on and
 * prints the screen reached. Not a test (surefire's default patterns skip it).
 */
@RunWith(AppTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app, so a launcher activity from another package
        // cannot be picked.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        // Makes the intent explicit, so the splash receives the resolved launcher intent from
        // getIntent().
        main.setClassName(app, launcher.activityInfo.name);
        System.out.println("API stand-in at " + System.getProperty("api.url") + "; launching " + launcher.activityInfo.name);
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main)
                .setup().get();
        ShadowActivity shadow = shadowOf(splash);
        Intent next = null;
        ShadowActivity.PermissionsRequest answered = null;
        // At most 600 rounds, which is 60 s of looper time. The loop stops early once a screen has
        // been started or the splash is finishing.
        for (int i = 0; i < 600 && next == null && !splash.isFinishing(); i++) {
            ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
            // getLastRequestedPermission keeps returning the same request, so comparing it with
            // the last answered one grants each request only once.
            if (asked != null && asked != answered) {
                // the user taps "allow" on the system dialog
                System.out.println("granting " + Arrays.toString(asked.requestedPermissions));
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                answered = asked;
                // The result callback is called directly, as the system would call it after the
                // user answers.
                splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            next = shadow.getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                next = null; // the system's permission dialog, answered above
            }
        }
        // Reached both when the rounds run out and when the splash finishes without starting a
        // screen; both cases print the same line.
        if (next == null) {
            System.out.println("The splash closed without opening a screen.");
            return;
        }
        // Built from the started intent, so the screen receives the extras the splash put on it.
        Activity reached = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // 20 rounds give 2 s of looper time and about 1 s of real time.
        for (int i = 0; i < 20; i++) {
            // let the stand-in's first answers land
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        System.out.println("Screen reached: " + reached.getClass().getName());
        print(reached.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Skips hidden views together with their subtrees. isShown() is also false when any
        // ancestor is hidden.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text view prints its hint instead, so empty inputs still show in the
            // output.
            CharSequence shown = TextUtils.isEmpty(text.getText()) ? text.getHint() : text.getText();
            if (!TextUtils.isEmpty(shown)) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
