/*
 * Tests the launch screen. One test resolves the package's launcher activity and checks that, with
 * nobody signed in, it opens login after its delay. The other tests answer the permission request
 * directly. After that, a signed-in driver sees a 2-1 countdown on the skip label and then the new
 * home. A driver with an unknown token is signed out and sent to login. A denial shows a toast and
 * closes the screen. answerPermissions feeds back the answer, and next() advances the clock and
 * then polls for the first explicit intent.
 */
package com.teldevex.driver.main;

import static com.teldevex.driver.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.teldevex.beanlib.user.UserInfoModel;
import com.teldevex.common.manager.UserInfoManager;
import com.teldevex.common.utils.GsonUtil;
import com.teldevex.common.utils.SPUtil;
import com.teldevex.driver.AppTestRunner;
import com.teldevex.driver.R;
import com.teldevex.driver.TestSupport;
import com.teldevex.driver.account.LoginActivity;
import com.teldevex.driver.account.LoginActivityTest;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(AppTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherOpensLoginWhenNobodySignedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Exactly one activity in the package must answer the launcher intent; its class is loaded
        // by name, so the test does not assume which class that is.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        Activity splash = Robolectric.buildActivity(launcher, main).setup().get();
        // Four seconds of main-looper time runs the launch screen's countdown to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signedInDriverIsRefreshedAndOpensHomeAfterTheCountdown() {
        TestSupport.signIn("zhangsan", "abc123");
        // the application fetched the servicePub at start and keeps it where the sign reads its salt
        assertEquals("7C1E5A90D3B24F68", SPUtil.get(RuntimeEnvironment.getApplication(), "key_pub_service", ""));
        // The empty loop drains every launch queued so far, so next() sees only the launches the
        // launch screen makes.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what signing in started
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        answerPermissions(splash, PackageManager.PERMISSION_GRANTED);
        TextView skip = splash.findViewById(R.id.tv_skip_main);
        // The countdown starts at 2 and drops by one each second; next() then idles three more
        // seconds to let it finish.
        assertEquals("跳过2", skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("跳过1", skip.getText().toString());
        Intent next = next(splash);
        assertEquals(MainActivityNew.class.getName(), next.getComponent().getClassName());
        assertEquals(View.GONE, skip.getVisibility());
        assertTrue(UserInfoManager.getInstance().isLogin());
    }

    @Test
    public void failedRefreshClearsTheDriverAndOpensLogin() {
        TestSupport.awaitSalt();
        // a driver whose token the stand-in does not know
        UserInfoManager.getInstance().setUserInfo(GsonUtil.parseJson("{\"token\":\"stale\"}", UserInfoModel.class));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        answerPermissions(splash, PackageManager.PERMISSION_GRANTED);
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());
        assertFalse(UserInfoManager.getInstance().isLogin());
    }

    @Test
    public void deniedPermissionsToastAndClose() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        answerPermissions(splash, PackageManager.PERMISSION_DENIED);
        assertEquals("无定位权限暂时无法使用", LoginActivityTest.toast());
        assertTrue(splash.isFinishing());
    }

    /** The user answers the system dialog the splash's permission request opened. */
    private static void answerPermissions(Activity splash, int answer) {
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // Every requested permission gets the same answer, in an array of matching length.
        int[] results = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(results, answer);
        if (answer == PackageManager.PERMISSION_GRANTED) {
            // Granting in the shadow application as well makes later permission checks agree with
            // the answer passed back.
            shadowOf(splash.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        // The result is delivered by calling the handler directly with the request's own code, as
        // the system would after its dialog.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    private static Intent next(Activity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The one-element array lets the lambda hand the found intent back out.
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            Intent i = shadowOf(splash).getNextStartedActivity();
            // Intents without a component are popped and ignored, so polling continues until the
            // launch screen's explicit intent appears.
            next[0] = i != null && i.getComponent() == null ? null : i; // skip the system's permission dialog
            return next[0] != null;
        });
        return next[0];
    }
}
