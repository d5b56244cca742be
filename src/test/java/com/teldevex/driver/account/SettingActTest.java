/*
 * Checks the settings screen after sign-in. Its rows open the change-password screen and two web
 * pages whose HTML comes from the server. Sign-out asks for confirmation before clearing the
 * driver. Each started intent is read from the settings screen's shadow right after its click, and
 * each web-page intent is used to build ContentWebAct so its title and loaded HTML can be checked.
 */
package com.teldevex.driver.account;

import static com.teldevex.driver.TestSupport.waitUntil;
import static com.teldevex.driver.account.FindPwdActTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.teldevex.common.manager.UserInfoManager;
import com.teldevex.driver.AppTestRunner;
import com.teldevex.driver.R;
import com.teldevex.driver.TestSupport;
import com.teldevex.driver.web.ContentWebAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(AppTestRunner.class)
public class SettingActTest {

    @Test
    public void rowsOpenChangePasswordAndThePagesFromTheStandIn() {
        TestSupport.signIn("zhangsan", "abc123");
        SettingAct setting = Robolectric.buildActivity(SettingAct.class).setup().get();
        assertEquals("设置", text(setting, R.id.tv_title));
        setting.findViewById(R.id.ll_change_pwd).performClick();
        assertEquals(ChangePwdAct.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // Each entry in rows pairs a title with the start of its HTML. ids holds the rows to click
        // in the same order, so index i links the two arrays.
        String[][] rows = {{"帮助中心", "<h3>帮助中心</h3>"}, {"关于我们", "<h3>关于我们</h3>"}};
        int[] ids = {R.id.ll_help_me, R.id.ll_about_us};
        for (int i = 0; i < ids.length; i++) {
            setting.findViewById(ids[i]).performClick();
            // Taken right after each click, so this intent is the one that row started.
            Intent page = shadowOf(setting).getNextStartedActivity();
            ContentWebAct web = Robolectric.buildActivity(ContentWebAct.class, page).setup().get();
            assertEquals(rows[i][0], text(web, R.id.tv_title));
            ShadowWebView shown = shadowOf((WebView) web.findViewById(R.id.web_view));
            // The page is loaded through loadDataWithBaseURL only after the server answers, so the
            // test waits for that first load before reading the data.
            waitUntil(() -> shown.getLastLoadDataWithBaseURL() != null);
            assertTrue(shown.getLastLoadDataWithBaseURL().data.startsWith(rows[i][1]));
        }
    }

    @Test
    public void signOutAsksThenClearsTheDriverAndOpensLoginOnAClearedTask() {
        TestSupport.signIn("zhangsan", "abc123");
        SettingAct setting = Robolectric.buildActivity(SettingAct.class).setup().get();
        setting.findViewById(R.id.tv_logout).performClick();
        // Idles so that the confirmation dialog posted by the click is showing before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否退出当前账号？", ((android.widget.TextView) ask.findViewById(R.id.contentTv)).getText().toString());
        // The driver stays signed in while the dialog is open, because nothing is cleared until
        // confirm.
        assertTrue(UserInfoManager.getInstance().isLogin());
        ask.findViewById(R.id.confirmBtn).performClick();
        assertFalse(ask.isShowing());
        assertFalse(UserInfoManager.getInstance().isLogin());
        // Sign-out also removes the push alias that login stored.
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("jpush", 0).getString("alias", null));
        Intent login = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent has exactly NEW_TASK and CLEAR_TASK, so the task's earlier screens are
        // cleared when login opens.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }
}
