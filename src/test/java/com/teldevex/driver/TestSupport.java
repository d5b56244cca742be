package com.teldevex.driver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.teldevex.common.manager.UserInfoManager;
import com.teldevex.common.utils.SPUtil;
import com.teldevex.driver.account.LoginActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests do as a user: wait for the stand-in's answers on the main looper, sign in. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper (answers land there) until the condition holds; fails after 20 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The servicePub that the application fetches at start and signs requests with. */
    public static void awaitSalt() {
        waitUntil(() -> !"".equals(SPUtil.get(RuntimeEnvironment.getApplication(), "key_pub_service", "")));
    }

    /** Signs in on the login screen as a user would; returns the login screen. */
    public static LoginActivity signIn(String name, String password) {
        awaitSalt();
        UserInfoManager.getInstance().clearData(); // a driver signed in before: wait for the new token
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.text_input_name)).setText(name);
        ((TextView) login.findViewById(R.id.text_input_pwd)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        waitUntil(() -> UserInfoManager.getInstance().isLogin());
        return login;
    }
}
