/*
 * Covers the reset-password screen: requesting a code for a phone, entering the code with a new
 * password, and the order of its input checks. The first test captures System.out while the code
 * is requested, pulls the digits out with a regex, and completes the reset. It then shows the old
 * password is refused and the new one signs in. The second test checks the local checks in order,
 * then the server's refusals. The static type and text helpers are shared with the other account
 * tests.
 */
package com.teldevex.driver.account;

import static com.teldevex.driver.TestSupport.waitUntil;
import static com.teldevex.driver.account.LoginActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.teldevex.common.manager.UserInfoManager;
import com.teldevex.driver.AppTestRunner;
import com.teldevex.driver.R;
import com.teldevex.driver.TestSupport;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class FindPwdActTest {

    @Test
    public void rightCodeResetsThePassword() {
        // Nothing here signs in, so the key fetched at start is awaited directly before any
        // request.
        TestSupport.awaitSalt();
        FindPwdAct find = Robolectric.buildActivity(FindPwdAct.class).setup().get();
        type(find, R.id.text_input_name, "13800000002");
        // the stand-in logs the SMS it "sends"; the driver reads the code there
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        // Autoflush puts each printed line into the buffer at once. System.out is restored in
        // finally even when the wait times out, or later output would keep landing in this buffer.
        System.setOut(new PrintStream(sms, true));
        try {
            find.findViewById(R.id.tv_get_msg).performClick();
            // The toast appears only after the server answered, and by then the SMS line has been
            // printed.
            waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setOut(out);
        }
        // The button now shows a countdown instead of its label.
        assertTrue(text(find, R.id.tv_get_msg).endsWith("秒后可重新发送"));
        // group(1) is the digits after "code ". find fails the test when no line for this phone
        // was printed.
        Matcher code = Pattern.compile("SMS to 13800000002: code (\\d+)").matcher(sms.toString());
        assertTrue(code.find());
        type(find, R.id.text_input_code, code.group(1));
        type(find, R.id.text_input_pwd, "lisi2024");
        type(find, R.id.text_input_confirm, "lisi2024");
        find.findViewById(R.id.tv_commit).performClick();
        waitUntil(find::isFinishing);
        assertEquals("密码已重置", toast());

        // A fresh login screen with the old password must now be refused by the server.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.text_input_name, "lisi");
        type(login, R.id.text_input_pwd, "lisi8888");
        login.findViewById(R.id.tv_login).performClick();
        waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.signIn("lisi", "lisi2024");
        assertEquals("李四", UserInfoManager.getInstance().getUserInfo().getDriverName());
    }

    @Test
    public void inputIsCheckedInOrderAndServerErrorsAreShown() {
        TestSupport.awaitSalt();
        FindPwdAct find = Robolectric.buildActivity(FindPwdAct.class).setup().get();
        // An empty phone and a ten-digit phone are both refused locally, so toast() can read them
        // without waiting.
        find.findViewById(R.id.tv_get_msg).performClick();
        assertEquals("请输入手机号", toast());
        type(find, R.id.text_input_name, "1380000000");
        find.findViewById(R.id.tv_get_msg).performClick();
        assertEquals("请输入合法的手机号", toast());
        // A well-formed but unregistered number reaches the server. The error is toasted and the
        // button keeps its original label, so no countdown started.
        type(find, R.id.text_input_name, "13900000000");
        find.findViewById(R.id.tv_get_msg).performClick();
        waitUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("获取验证码", text(find, R.id.tv_get_msg));

        type(find, R.id.text_input_name, "");
        // Each row holds the phone, code and new password, then the expected toast. Each row adds
        // one field, and the confirm field stays empty throughout. The checks on the confirm field
        // follow after the loop.
        String[][] steps = {
                {"", "", "", "请确认您的账号（手机号）"},
                {"13800000002", "", "", "请确认验证码"},
                {"13800000002", "123456", "", "请输入6~12位新密码"},
                {"13800000002", "123456", "abcdefg", "请输入6~12位字母与数字的组合密码"},
                {"13800000002", "123456", "abc12", "请输入6~12位字母与数字的组合密码"},
        };
        for (String[] step : steps) {
            type(find, R.id.text_input_name, step[0]);
            type(find, R.id.text_input_code, step[1]);
            type(find, R.id.text_input_pwd, step[2]);
            find.findViewById(R.id.tv_commit).performClick();
            assertEquals(step[3], toast());
        }
        // A valid new password moves the failure on to the empty confirm field.
        type(find, R.id.text_input_pwd, "abc123");
        find.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入确认密码", toast());
        // The underscore makes the confirm value fail the letters-and-digits rule, which is
        // checked before the confirm value is compared with the new password.
        type(find, R.id.text_input_confirm, "abc_12");
        find.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入6~12位字母与数字的组合密码", toast());
        // no code was sent to this phone: the stand-in refuses and the screen stays
        type(find, R.id.text_input_confirm, "abc123");
        find.findViewById(R.id.tv_commit).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused reset keeps the screen open.
        assertFalse(find.isFinishing());
    }

    /**
     * setText fires the screen's text watchers, as typing would. The view must be a TextView or
     * the cast throws.
     */
    static void type(android.app.Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
