/*
 * Checks how both home screens react when the driver's token stops being accepted. The shared
 * relogin helper opens a home, presses back once, opens a settings screen on top and replaces the
 * stored token. It then pauses and resumes the home so that the resumed home's request fails. The
 * test expects the driver to be signed out and a single-button dialog attached to the home.
 * Confirming it must finish both screens, clear the stored push alias and start login. The two
 * tests differ only in the home class and the header view whose text marks the first load as done.
 */
package com.teldevex.driver.main;

import static com.teldevex.driver.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.teldevex.beanlib.user.UserInfoModel;
import com.teldevex.common.manager.UserInfoManager;
import com.teldevex.common.utils.GsonUtil;
import com.teldevex.driver.AppTestRunner;
import com.teldevex.driver.R;
import com.teldevex.driver.TestSupport;
import com.teldevex.driver.account.LoginActivity;
import com.teldevex.driver.account.SettingAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class HomeReloginTest {

    @Test
    public void expiredTokenAfterABackPressClearsTheDriverAndTheDialogLeadsToLogin() throws Exception {
        relogin(MainActivityNew.class, R.id.tv_weight);
    }

    @Test
    public void onTheLegacyHomeTooTheDialogLeadsToLoginAfterABackPress() throws Exception {
        relogin(MainActivity.class, R.id.tv_today_num);
    }

    /** Opens a home, waits for its header text, presses back once, then lets a call answer E10020. */
    private void relogin(Class<? extends Activity> type, int header) throws Exception {
        // DialogUtil keeps its dialog in a static: an earlier test's closed one must not stand in the way
        TestSupport.signIn("zhangsan", "abc123");
        // The controller is kept so the home can be paused and resumed after the token changes.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
        Activity home = controller.get();
        // Waiting for header text lets the first loads finish with the valid token before it is
        // replaced.
        waitUntil(() -> ((TextView) home.findViewById(header)).length() > 0);
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // one press: the toast only
        // A second open screen lets the test check that confirming the dialog finishes screens
        // other than the home.
        SettingAct setting = Robolectric.buildActivity(SettingAct.class).setup().get();
        // the stand-in no longer knows the driver's token
        UserInfoManager users = UserInfoManager.getInstance();
        String token = users.getToken();
        // Round-trips the user info through JSON and replaces every occurrence of the token with
        // "stale", so the stored driver is unchanged apart from the token.
        users.setUserInfo(GsonUtil.parseJson(GsonUtil.toJsonStr(users.getUserInfo()).replace(token, "stale"), UserInfoModel.class));
        // Pausing and resuming makes the home request again, this time with the stale token.
        controller.pause().resume();
        waitUntil(() -> !users.isLogin() && ShadowDialog.getLatestDialog() != null);
        Dialog outOfDate = ShadowDialog.getLatestDialog();
        assertTrue(outOfDate.isShowing());
        // A dialog's context wraps the context it was built with, so unwrapping it shows that the
        // dialog belongs to the home and not to the settings screen opened after it.
        assertEquals(home, ((ContextWrapper) outOfDate.getContext()).getBaseContext());
        assertEquals(View.GONE, outOfDate.findViewById(R.id.cancelBtn).getVisibility());

        outOfDate.findViewById(R.id.confirmBtn).performClick();
        // Idling the main looper runs the posted finishes and launches before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(setting.isFinishing());
        assertTrue(home.isFinishing());
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("jpush", 0).getString("alias", null));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(users.isLogin());
    }
}
