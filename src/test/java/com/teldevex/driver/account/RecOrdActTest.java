/*
 * Exercises the order-offer screen, which is opened after sign-in with an order code in the
 * key_code extra. Most tests change the server's order data through Steps.data before calling
 * offer, to shorten the deadline or to make accepting fail. The tests check the cancelled
 * notification, the countdown, the accept and refuse requests by their flg value, and how the
 * screen closes.
 */
package com.teldevex.driver.account;

import static com.teldevex.driver.Steps.*;
import static com.teldevex.driver.TestSupport.signIn;
import static com.teldevex.driver.TestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.teldevex.common.utils.SPUtil;
import com.teldevex.driver.AppTestRunner;
import com.teldevex.driver.R;
import com.teldevex.driver.Steps;
import com.teldevex.driver.navition.NavigationAct;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class RecOrdActTest {

    /** Signs in and opens the offer of the order as the home screen does. */
    private static RecOrdAct offer(String code) {
        // Takes out the intent signIn started, so it is not later mistaken for one started by this
        // screen.
        shadowOf(signIn("zhangsan", "abc123")).getNextStartedActivity();
        Steps.clear();
        Context app = RuntimeEnvironment.getApplication();
        // The screen reads the order code from the key_code extra when it starts.
        return Robolectric.buildActivity(RecOrdAct.class, new Intent(app, RecOrdAct.class).putExtra("key_code", code))
                .setup().get();
    }

    @Test
    public void anOfferCancelsItsNotificationCountsDownAndAcceptOpensNavigation() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A channel must exist before notify. Storing id 7 under key_notify_id and finding it gone
        // after the screen opens shows that the screen cancels the notification whose id is stored
        // there.
        nm.createNotificationChannel(new NotificationChannel("c", "c", NotificationManager.IMPORTANCE_HIGH));
        nm.notify(7, new Notification.Builder(app, "c").setSmallIcon(R.mipmap.icon_launcher).build());
        SPUtil.put(app, "key_notify_id", 7);
        RecOrdAct rec = offer("D1002");
        assertNull(shadowOf(nm).getNotification(7));
        // The countdown shows five digits starting with 35, so the deadline is 35000 to 35999
        // seconds away.
        waitUntil(() -> text(rec, R.id.tv_left_time).matches("剩余时间35\\d{3}秒"));
        assertEquals("C40混凝土", text(rec, R.id.tv_pro_name));
        assertEquals("一号搅拌站", text(rec, R.id.tv_start));
        assertEquals("丰台工地", text(rec, R.id.tv_end));
        rec.findViewById(R.id.ll_receive).performClick();
        waitUntil(rec::isFinishing);
        // Accepting sends the order code with flg 01; refusing, below, sends flg 02.
        assertTrue(sent("\"deliveryDetailCode\":\"D1002\"", "\"flg\":\"01\""));
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
        next(rec, NavigationAct.class);
    }

    @Test
    public void refuseAsksSendsFlg02AndLeaves() {
        RecOrdAct rec = offer("D1002");
        waitUntil(() -> !text(rec, R.id.tv_left_time).isEmpty());
        rec.findViewById(R.id.tv_refuse).performClick();
        // Refusing first shows a confirmation dialog, and nothing is sent until its confirm button
        // is pressed.
        assertEquals("您确定拒绝接此单？", text(tip().getWindow().getDecorView(), R.id.contentTv));
        tip().findViewById(R.id.confirmBtn).performClick();
        waitUntil(rec::isFinishing);
        assertTrue(sent("\"deliveryDetailCode\":\"D1002\"", "\"flg\":\"02\""));
        assertEquals("已拒绝该运单", ShadowToast.getTextOfLatestToast());
        // Refusing starts no other screen.
        assertNull(started(rec));
    }

    @Test
    public void aPastDeadlineSaysSoAndCloses() {
        // This order's deadline has already passed, so the screen toasts and closes without
        // starting a countdown, and the time label stays empty.
        RecOrdAct rec = offer("D1001");
        waitUntil(rec::isFinishing);
        assertEquals("当前任务已经超时", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(rec, R.id.tv_left_time));
    }

    @Test
    public void theScreenLeavesWhenTheTimeRunsOut() throws Exception {
        // Setting deadlineIn to 1 on the order in the server data makes the countdown show at most
        // two digits.
        Steps.data(db -> find(db, "orders", "code", "D1002").addProperty("deadlineIn", 1));
        RecOrdAct rec = offer("D1002");
        waitUntil(() -> text(rec, R.id.tv_left_time).matches("剩余时间\\d{1,2}秒"));
        assertFalse(rec.isFinishing());
        // idleFor advances the looper's clock, so 61 seconds pass without real waiting and the
        // expired countdown closes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(rec.isFinishing());
    }

    @Test
    public void anErrorAnswerKeepsTheScreenUntilItIsClosed() throws Exception {
        // With ago set on the order, the server answers the accept with an error, and the screen
        // only toasts it.
        Steps.data(db -> find(db, "orders", "code", "D1002").addProperty("ago", 1));
        RecOrdAct rec = offer("D1002");
        waitUntil(() -> !text(rec, R.id.tv_left_time).isEmpty());
        clickToast(rec.findViewById(R.id.ll_receive), "该运单已处理");
        assertFalse(rec.isFinishing());
        assertNull(started(rec));
        // After the error, only the close button finishes the screen.
        rec.findViewById(R.id.iv_close).performClick();
        assertTrue(rec.isFinishing());
    }
}
