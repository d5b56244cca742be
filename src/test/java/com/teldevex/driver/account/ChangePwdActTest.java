/*
 * Drives the change-password screen after a real sign-in. Each test builds ChangePwdAct, fills its
 * three fields through fill, and reads the toast left by the commit click. The first test proves
 * the change by signing in again with the new password. The second test ends with a wrong original
 * password, which the server refuses.
 */
package com.teldevex.driver.account;

import static com.teldevex.driver.TestSupport.waitUntil;
import static com.teldevex.driver.account.FindPwdActTest.text;
import static com.teldevex.driver.account.FindPwdActTest.type;
import static com.teldevex.driver.account.LoginActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teldevex.common.manager.UserInfoManager;
import com.teldevex.driver.AppTestRunner;
import com.teldevex.driver.R;
import com.teldevex.driver.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ChangePwdActTest {

    @Test
    public void newPasswordIsSavedAndTheScreenCloses() {
        TestSupport.signIn("zhangsan", "abc123");
        ChangePwdAct change = Robolectric.buildActivity(ChangePwdAct.class).setup().get();
        assertEquals("修改密码", text(change, R.id.tv_title));
        fill(change, "abc123", "abc456", "abc456");
        // Finishing is the sign that the server accepted the change. The toast is read after that
        // because toast() only idles the looper and does not wait for the network.
        waitUntil(change::isFinishing);
        assertEquals("密码修改成功", toast());
        UserInfoManager.getInstance().clearData();
        TestSupport.signIn("zhangsan", "abc456");
    }

    @Test
    public void checksComeInOrderAndAWrongOriginalIsRefused() {
        TestSupport.signIn("zhangsan", "abc123");
        ChangePwdAct change = Robolectric.buildActivity(ChangePwdAct.class).setup().get();
        // Each row holds the original, new and confirm values, then the expected toast. Each row
        // fills one more field than the row before, so the checks run top to bottom and stop at
        // the first failure. Rows 3 and 4 show that a letters-only password and a five-character
        // password both fail the format rule. Row 6 shows that the confirm value is format-checked
        // before it is compared.
        String[][] steps = {
                {"", "", "", "请输入原始密码"},
                {"abc123", "", "", "请输入新密码"},
                {"abc123", "abcdefg", "", "请输入6~12位字母与数字的组合密码"},
                {"abc123", "abc45", "", "请输入6~12位字母与数字的组合密码"},
                {"abc123", "abc456", "", "请输入确认密码"},
                {"abc123", "abc456", "123456", "请输入6~12位字母与数字的组合密码"},
                {"abc123", "abc456", "abc789", "密码不一致"},
        };
        for (String[] step : steps) {
            fill(change, step[0], step[1], step[2]);
            // Local checks toast at once, so idling the looper is enough.
            assertEquals(step[3], toast());
        }
        // After the mismatch the confirm field reads empty, so the screen clears it on that
        // failure.
        assertEquals("", text(change, R.id.text_input_layout_confirm));
        fill(change, "abc999", "abc456", "abc456");
        // A wrong original password passes every local check and is refused only by the server, so
        // the test waits for that toast.
        waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        assertTrue(UserInfoManager.getInstance().isLogin());
    }

    /**
     * On this screen the text_input_name id holds the original password. All three fields are set
     * before each click.
     */
    private static void fill(ChangePwdAct change, String original, String first, String again) {
        type(change, R.id.text_input_name, original);
        type(change, R.id.text_input_pwd, first);
        type(change, R.id.text_input_layout_confirm, again);
        change.findViewById(R.id.tv_commit).performClick();
    }
}
