/*
 * Tests the login screen end to end: a successful sign-in and the home screen it opens, the local
 * checks and the button state, and the forgot-password and double-back paths. The test class
 * registers itself on EventBus around signIn, so onEvent keeps the last EventMessage posted during
 * login. The home figures are compared with what the server returns to direct calls through
 * RetrofitManager, not with fixed numbers. toast() is shared with the other account tests.
 */
package com.teldevex.driver.account;

import static com.teldevex.driver.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.teldevex.beanlib.stroke.StrokeBean;
import com.teldevex.beanlib.user.HomeHeaderBean;
import com.teldevex.common.event.EventMessage;
import com.teldevex.common.event.EventType;
import com.teldevex.common.manager.UserInfoManager;
import com.teldevex.common.net.RetrofitManager;
import com.teldevex.common.utils.MD5Utils;
import com.teldevex.common.utils.MyTools;
import com.teldevex.driver.AppTestRunner;
import com.teldevex.driver.R;
import com.teldevex.driver.TestSupport;
import com.teldevex.driver.main.MainActivityNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class LoginActivityTest {
    /**
     * Holds the last event seen while registered. It stays null if nothing is posted, and then the
     * getType call below throws.
     */
    private EventMessage posted;

    @Subscribe
    public void onEvent(EventMessage message) {
        posted = message;
    }

    @Test
    public void signInOpensHomeWithTheDriversFiguresAndWeek() {
        // Registered only around signIn, so events posted later by the home screen cannot
        // overwrite the login event.
        EventBus.getDefault().register(this);
        LoginActivity login = TestSupport.signIn("zhangsan", "abc123");
        EventBus.getDefault().unregister(this);
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("张三", UserInfoManager.getInstance().getUserInfo().getDriverName());
        assertEquals(EventType.LOGIN_SUCCESS, posted.getType());
        // The push alias stored in the jpush preferences is the MD5Utils.getPwd digest of the push
        // registration id followed by the driver's phone number.
        assertEquals(MD5Utils.getPwd(JPushInterface.getRegistrationID(app) + "13800000001"),
                app.getSharedPreferences("jpush", 0).getString("alias", null));
        assertTrue(login.isFinishing());
        // The intent the login screen started is used to build the home screen, so the home screen
        // gets the same extras.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivityNew.class.getName(), next.getComponent().getClassName());

        MainActivityNew home = Robolectric.buildActivity(MainActivityNew.class, next).setup().get();
        RecyclerView week = home.findViewById(R.id.recycle_view);
        // The header figures and the week list load separately, so the wait covers both the weight
        // text and at least one list row.
        waitUntil(() -> text(home, R.id.tv_weight).length() > 0 && week.getChildCount() > 0);
        // what the stand-in computes for this driver now
        HomeHeaderBean head = RetrofitManager.remote().getHomeHeader(body(new HashMap<>())).blockingFirst().getData();
        // This is the paging the home list asks for: page 1 with 15 rows. The server has 3 trips
        // for this driver, so one page holds them all.
        Map<String, String> page = new HashMap<>();
        page.put("pageNo", "1");
        page.put("limit", "15");
        List<StrokeBean> trips = RetrofitManager.remote().getWeekEffectiveMileage(body(page)).blockingFirst().getData().getList();
        assertEquals(head.getTotalNum(), text(home, R.id.tv_month_task));
        assertEquals(head.getNum(), text(home, R.id.tv_today_task));
        assertEquals(head.getMileage(), text(home, R.id.tv_today_km));
        assertEquals(head.getWeight(), text(home, R.id.tv_weight));
        assertEquals(3, trips.size());
        assertEquals(trips.size(), week.getAdapter().getItemCount());
        // Only attached rows are checked. getChildAdapterPosition maps each row back to its trip,
        // so the on-screen order does not matter.
        for (int i = 0; i < week.getChildCount(); i++) {
            StrokeBean trip = trips.get(week.getChildAdapterPosition(week.getChildAt(i)));
            List<String> shown = texts(week.getChildAt(i), new ArrayList<>());
            // The distance is shown with a "km" suffix, so the expected text is built the same
            // way. On failure, the message lists every text in the row.
            assertTrue(shown.toString(), shown.contains(trip.getTime()) && shown.contains(trip.getFactoryName())
                    && shown.contains(trip.getBuyersName()) && shown.contains(trip.getEffectiveMileage() + "km"));
        }
    }

    @Test
    public void emptyFieldsAreRefusedAndTheButtonTurnsWhenFilled() {
        // The key is awaited so that the final wrong-password click can actually send a request.
        TestSupport.awaitSalt();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView name = login.findViewById(R.id.text_input_name);
        TextView pwd = login.findViewById(R.id.text_input_pwd);
        View button = login.findViewById(R.id.tv_login);
        button.performClick();
        assertEquals("请输入手机号/用户名", toast());
        name.setText("zhangsan");
        button.performClick();
        assertEquals("请输入密码", toast());
        // Both refusals come before any request, so no loading dialog was ever shown.
        assertNull("nothing sent, so no loading dialog", ShadowDialog.getLatestDialog());
        // The button stays grey while the password is shorter than six characters: five characters
        // keep it grey, and six turn it to the gradient.
        assertEquals(R.drawable.shape_corners5_dd, shadowOf(button.getBackground()).getCreatedFromResId());
        pwd.setText("abc12");
        assertEquals(R.drawable.shape_corners5_dd, shadowOf(button.getBackground()).getCreatedFromResId());
        pwd.setText("abc12x");
        assertEquals(R.drawable.shape_gradient_btn_corners5, shadowOf(button.getBackground()).getCreatedFromResId());
        // wrong password: the stand-in's message, and the screen stays
        button.performClick();
        waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserInfoManager.getInstance().isLogin());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordOpensFindPwdAndBackTwiceExits() {
        // There is no key wait here because neither the link nor the back key sends a request.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        assertEquals(FindPwdAct.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The first back press only warns with a toast, and the second one finishes the screen.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toast());
        assertFalse(login.isFinishing());
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
    }

    /**
     * Idles the main looper first, so toasts posted from click handlers are shown. It does not
     * wait for network answers, which is why server messages go through waitUntil.
     */
    public static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Walks the view depth-first and adds the text of every TextView to out, which it returns.
     * Views that are neither TextView nor ViewGroup add nothing.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Builds a request body as the app does: the parameters as JSON plus the common values MyTools
     * adds. The direct calls therefore carry the same fields as the app's own.
     */
    private static RequestBody body(Map<String, String> map) {
        JSONObject json = new JSONObject(map);
        MyTools.putCommonValue(json, map);
        return MyTools.getBody(json.toString());
    }
}
