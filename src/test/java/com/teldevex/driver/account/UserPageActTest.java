/*
 * Tests the driver's own page through Robolectric. Each test signs in through TestSupport, opens
 * the page through its full lifecycle, taps views, then checks the texts shown, requests recorded
 * as sent, toasts, stored user info and the intents started. The page() helper consumes the launch
 * that signing in made and clears Steps before building the page, so later checks see only what
 * the page did. Loaded data arrives asynchronously, so every check on it goes through waitUntil
 * rather than running straight after setup.
 */
package com.teldevex.driver.account;

import static com.teldevex.driver.Steps.*;
import static com.teldevex.driver.TestSupport.signIn;
import static com.teldevex.driver.TestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.navi.AmapNaviPage;
import com.teldevex.common.manager.UserInfoManager;
import com.teldevex.driver.AppTestRunner;
import com.teldevex.driver.R;
import com.teldevex.driver.Steps;
import com.teldevex.driver.navition.NearRestAct;
import com.teldevex.driver.stroke.MyStrokeAct;
import com.teldevex.driver.stroke.StrokeStatisticsAct;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class UserPageActTest {

    /** Signs in and opens the driver page as the home screen's mine icon does. */
    private static UserPageAct page(String name, String pwd) {
        // Pops the screen the login started, so the next started-activity read returns what the
        // page itself opens.
        shadowOf(signIn(name, pwd)).getNextStartedActivity();
        Steps.clear();
        // setup() takes the page through create, start and resume, so it issues its loads as it
        // does when shown on a device.
        return Robolectric.buildActivity(UserPageAct.class).setup().get();
    }

    @Test
    public void showsTheDriverAndCarAndGoesHomeToTheFactory() {
        UserPageAct page = page("zhangsan", "abc123");
        // The name is checked without waiting, unlike the car number below, so it must already be
        // on screen when setup returns.
        assertEquals("张三", text(page, R.id.tv_user_name));
        // The view is kept before the wait so the last check can watch its drawable change away
        // from the placeholder.
        ImageView photo = page.findViewById(R.id.iv_user_header);
        waitUntil(() -> "京A12345".equals(text(page, R.id.tv_car_num)));
        assertEquals("维修", text(page, R.id.tv_car_status));
        assertTrue(shown(page, R.id.tv_car_status));
        // The go-home tap hands the factory's name and coordinates to the navigation page, whose
        // last params are read back; the 1e-9 delta makes the double comparison effectively exact.
        page.findViewById(R.id.ll_go_home).performClick();
        assertEquals("我的工厂", AmapNaviPage.lastParams.getEnd().getName());
        assertEquals(39.9042, AmapNaviPage.lastParams.getEnd().getCoordinate().latitude, 1e-9);
        assertEquals(116.3074, AmapNaviPage.lastParams.getEnd().getCoordinate().longitude, 1e-9);
        // the photo loaded from its URL replaces the placeholder
        waitUntil(() -> photo.getDrawable() != null && shadowOf(photo.getDrawable()).getCreatedFromResId() != R.mipmap.icon_user_photo);
    }

    @Test
    public void theStatusButtonSendsTheOtherFlgAndFlipsTheStoredState() {
        UserPageAct page = page("zhangsan", "abc123");
        View status = page.findViewById(R.id.tv_car_status);
        // The label must show the loaded state first, because the tap sends the opposite of the
        // stored flag: stored 01 shows 维修, a tap sends 02 and stores it, and the label becomes
        // 维修完成.
        waitUntil(() -> "维修".equals(text(page, R.id.tv_car_status)));
        status.performClick();
        waitUntil(() -> "维修完成".equals(text(page, R.id.tv_car_status)));
        assertTrue(sent("\"flg\":\"02\""));
        assertEquals("车辆已报修", ShadowToast.getTextOfLatestToast());
        assertEquals("京A12345(维修中)", text(page, R.id.tv_car_num));
        assertEquals("02", UserInfoManager.getInstance().getUserInfo().getMaintenance());
        // The second tap reverses the first one: it sends 01, stores 01 and restores the 维修 label.
        status.performClick();
        waitUntil(() -> "维修".equals(text(page, R.id.tv_car_status)));
        assertTrue(sent("\"flg\":\"01\""));
        assertEquals("01", UserInfoManager.getInstance().getUserInfo().getMaintenance());
    }

    @Test
    public void withoutCarOrServicePhoneThePageSaysSo() throws Exception {
        // Edits the seeded data before sign-in, so this driver has no service phone in addition to
        // having no car.
        Steps.data(db -> find(db, "drivers", "username", "lisi").remove("serviceTel"));
        UserPageAct page = page("lisi", "lisi8888");
        waitUntil(() -> "未绑定车辆".equals(text(page, R.id.tv_car_num)));
        assertFalse(shown(page, R.id.tv_car_status));
        // Clearing the field first makes the assertNull below prove that this test's tap opened no
        // navigation, rather than passing or failing on a value left by an earlier test.
        AmapNaviPage.lastParams = null;
        clickToast(page.findViewById(R.id.ll_go_home), "未绑定车辆");
        clickToast(page.findViewById(R.id.ll_service), "暂无客服电话");
        assertNull(AmapNaviPage.lastParams);
        assertNull(started(page));
    }

    @Test
    public void goHomeBeforeTheFactoryAnswerHasNoPosition() {
        shadowOf(signIn("zhangsan", "abc123")).getNextStartedActivity();
        // Every io scheduler is replaced by a TestScheduler that is never advanced, so the page's
        // requests never answer and the factory position stays unknown when go-home is tapped.
        RxJavaPlugins.setIoSchedulerHandler(s -> new TestScheduler()); // the answer is held back
        try {
            UserPageAct page = Robolectric.buildActivity(UserPageAct.class).setup().get();
            clickToast(page.findViewById(R.id.ll_go_home), "暂无位置信息");
        } finally {
            // Resetting in finally gives later tests the normal schedulers even when the toast
            // check fails.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void theLinksOpenTheirScreensAndTheServiceIsDialled() {
        UserPageAct page = page("zhangsan", "abc123");
        // The two arrays are parallel: links[i] must open screens[i], and the loop runs over
        // links.length, so both need the same length and order.
        int[] links = {R.id.rl_header, R.id.ll_statistics, R.id.iv_setting, R.id.ll_stroke, R.id.ll_rest_station};
        Class<?>[] screens = {UserInfoAct.class, StrokeStatisticsAct.class, SettingAct.class, MyStrokeAct.class,
                NearRestAct.class};
        for (int i = 0; i < links.length; i++) {
            page.findViewById(links[i]).performClick();
            assertEquals(screens[i].getName(), started(page));
        }
        page.findViewById(R.id.ll_service).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in and places no call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000100001", dial.getDataString());
    }

    @Test
    public void withNotificationsOffItOffersTheirSettings() {
        Context app = RuntimeEnvironment.getApplication();
        // Notifications are switched off before the page opens, because the page checks them while
        // it starts up.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        UserPageAct page = page("zhangsan", "abc123");
        assertEquals("为了保证您正常接受派单信息，是否去设置页面打开允许通知权限？", text(tip().getWindow().getDecorView(), R.id.contentTv));
        // With cancel hidden, the prompt offers only the confirm button.
        assertEquals(View.GONE, tip().findViewById(R.id.cancelBtn).getVisibility());
        tip().findViewById(R.id.confirmBtn).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        // Confirming opens the app's own notification settings; the package extra tells the system
        // which app's settings to open.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, next.getAction());
        assertEquals(app.getPackageName(), next.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
