/*
 * Tests the legacy home screen. open() signs in, clears Steps, builds the home and waits until the
 * message list reaches the given count; it sets the controller, main and list fields that the
 * helpers and each test share. Read state is checked through the red dot and the title colour.
 * Taps must open screens by message type and mark only unread messages. The tests also cover
 * deleting a message, stopping and starting to receive orders with the current position, and a
 * start tap made before the home resumes. The rest cover the car status, the waiting-order prompt,
 * push intents, the receive-order event and message paging.
 */
package com.teldevex.driver.main;

import static com.teldevex.driver.Steps.*;
import static com.teldevex.driver.TestSupport.signIn;
import static com.teldevex.driver.TestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teldevex.common.event.EventMessage;
import com.teldevex.common.event.EventType;
import com.teldevex.common.manager.UserInfoManager;
import com.teldevex.driver.AppTestRunner;
import com.teldevex.driver.R;
import com.teldevex.driver.Steps;
import com.teldevex.driver.account.RecOrdAct;
import com.teldevex.driver.navition.NavigationAct;
import com.teldevex.driver.stroke.StrokeDetailAct;
import com.teldevex.driver.stroke.StrokeStatisticsAct;
import com.teldevex.driver.web.ContentWebAct;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private RecyclerView list;

    /** Signs in, opens the legacy home and waits for its messages. */
    private void open(int messages) {
        shadowOf(signIn("zhangsan", "abc123")).getNextStartedActivity();
        Steps.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        list = main.findViewById(R.id.recycle_view);
        waitUntil(() -> list.getAdapter().getItemCount() == messages);
    }

    /**
     * Reads row i's title colour; read titles use color_99 and unread ones color_33.
     */
    private int titleColor(int i) {
        return ((TextView) row(list, i).findViewById(R.id.item_tv_title)).getCurrentTextColor();
    }

    @Test
    public void messagesAndMineInfoShowAndATapOpensTheTripAndMarksItRead() {
        open(4);
        int read = ContextCompat.getColor(main, R.color.color_99);
        assertEquals("系统公告", text(row(list, 0), R.id.item_tv_type));
        assertEquals("雨雪天气请减速慢行，注意安全。", text(row(list, 0), R.id.item_tv_content).trim());
        // Row 0 is unread and shows its red dot; row 1 is read, so its dot is hidden and its title
        // uses the read colour.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.item_view_red).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.item_view_red).getVisibility());
        assertEquals(read, titleColor(1));
        assertEquals(ContextCompat.getColor(main, R.color.color_33), titleColor(2));
        // no drive time today; the trip under way is in state 00, which shows no car status
        waitUntil(() -> "0.0".equals(text(main, R.id.tv_today_hour)));
        // Only the format is checked, one or more digits, because the count depends on the seeded
        // data.
        assertTrue(text(main, R.id.tv_today_num).matches("\\d+"));
        assertFalse(shown(main, R.id.tv_car_status));
        // Tapping unread row 2 opens its trip detail, sends a read mark for M01 and turns its
        // title to the read colour.
        row(list, 2).performClick();
        assertEquals("D0990", next(main, StrokeDetailAct.class).getStringExtra("key_code"));
        waitUntil(() -> sent("\"oid\":\"M01\""));
        assertEquals(read, titleColor(2));
    }

    @Test
    public void tapsOpenByTypeAndOnlyUnreadOnesAreMarked() {
        open(4);
        row(list, 0).performClick();
        next(main, ContentWebAct.class);
        // Row 1 is already read, so it opens statistics and sends no mark for M02.
        Steps.sync(() -> row(list, 1).performClick());
        next(main, StrokeStatisticsAct.class);
        assertFalse(sent("\"oid\":\"M02\""));
        // Row 3 sends a mark for M04 and only shows a toast, starting no screen.
        Steps.sync(() -> row(list, 3).performClick());
        assertTrue(sent("\"oid\":\"M04\""));
        assertEquals("休息站", ShadowToast.getTextOfLatestToast());
        assertNull(started(main));
    }

    @Test
    public void theCloseIconDeletesTheMessage() {
        open(4);
        // After the deletion the row below moves up into index 1, which the title check relies on.
        row(list, 1).findViewById(R.id.item_iv_close).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("运单已完成", text(row(list, 1), R.id.item_tv_title));
    }

    @Test
    public void stopAndStartReceivingSendFlgWithThePositionAndFlipTheButtons() {
        open(4);
        View start = main.findViewById(R.id.tv_start_receive), stop = main.findViewById(R.id.tv_end_receive);
        // The loaded state is receiving: the stop button is shown and the start button is hidden.
        waitUntil(() -> stop.getVisibility() == View.VISIBLE);
        assertTrue(shown(main, R.id.tv_receive) && start.getVisibility() == View.GONE);
        // The fix comes before the tap, so the stop request can carry the position.
        fix(39.95, 116.45);
        // Stop sends flg 02 with the position and stores 02; start then sends flg 01 and stores
        // 01, and each tap swaps which button is visible.
        stop.performClick();
        waitUntil(() -> start.getVisibility() == View.VISIBLE);
        assertTrue(sent("\"flg\":\"02\"", "\"log\":\"116.45\"", "\"lat\":\"39.95\""));
        assertEquals("已停止接单", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, stop.getVisibility());
        assertEquals("02", UserInfoManager.getInstance().getUserInfo().getReceive());
        start.performClick();
        waitUntil(() -> stop.getVisibility() == View.VISIBLE);
        assertTrue(sent("\"flg\":\"01\"", "\"log\":\"116.45\""));
        assertEquals("01", UserInfoManager.getInstance().getUserInfo().getReceive());
    }

    @Test
    public void startAnsweredBeforeTheMineInfoOnlyToasts() {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add); // what would end the app on a device
        try {
            shadowOf(signIn("zhangsan", "abc123")).getNextStartedActivity();
            controller = Robolectric.buildActivity(MainActivity.class).create().start(); // not resumed: no mine info yet
            main = controller.get();
            // Tapped before resume, when the mine info has not loaded, start only shows its toast.
            clickToast(main.findViewById(R.id.tv_start_receive), "已开始接单");
            controller.resume();
            // After resuming, the mine info loads and the stop button appears.
            waitUntil(() -> shown(main, R.id.tv_end_receive));
        } finally {
            RxJavaPlugins.reset();
        }
        // The check runs after reset, so the handler is removed even when an earlier step fails.
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void aTripUnderWayShowsTheCarStatusWhichOpensNavigation() throws Exception {
        // Setting the trip under way to flg 06 before sign-in makes the car status visible, unlike
        // state 00.
        Steps.data(db -> find(db, "orders", "code", "D1001").addProperty("flg", "06"));
        open(4);
        View status = main.findViewById(R.id.tv_car_status);
        waitUntil(() -> status.getVisibility() == View.VISIBLE);
        status.performClick();
        next(main, NavigationAct.class);
    }

    @Test
    public void aWaitingOrderIsOfferedAfterTheVersionAnswer() {
        open(4);
        // The prompt offers the waiting order once the version answer arrives; confirming it opens
        // order receiving with D1002.
        assertEquals("有待接任务，是否去接单？", text(tip().getWindow().getDecorView(), R.id.contentTv));
        tip().findViewById(R.id.confirmBtn).performClick();
        assertEquals("D1002", next(main, RecOrdAct.class).getStringExtra("key_code"));
    }

    @Test
    public void pushes01And02AndTheReceiveOrderEventOpenTheirScreens() {
        open(4);
        controller.newIntent(new Intent().putExtra("key_push_type", "01"));
        // Push 01 without key_push_data opens nothing; with the data, it opens order receiving for
        // that code.
        assertNull(started(main));
        controller.newIntent(new Intent().putExtra("key_push_type", "01").putExtra("key_push_data", "D1002"));
        assertEquals("D1002", next(main, RecOrdAct.class).getStringExtra("key_code"));
        controller.newIntent(new Intent().putExtra("key_push_type", "02"));
        // The default of false means the assertion also fails if key_push is missing.
        assertTrue(next(main, NavigationAct.class).getBooleanExtra("key_push", false));
        // Posting the receive-order event on the default EventBus also starts a screen with the
        // posted code.
        EventBus.getDefault().post(new EventMessage(EventType.TYPE_RECIEVE_ORDER, "D1002"));
        assertEquals("D1002", shadowOf(main).getNextStartedActivity().getStringExtra("key_code"));
    }

    @Test
    public void loadMoreAsksForEachPageUntilTheLastAndPush03StartsAgain() throws Exception {
        Steps.data(db -> {
            // These 31 copies plus the four seeded messages make 35, which load as 15, then 30,
            // then 35 rows.
            for (int i = 0; i < 31; i++) {
                copy(db, "messages", "oid", "M02", "N" + i, 6000 + i);
            }
        });
        open(15);
        row(list, 14);
        waitUntil(() -> list.getAdapter().getItemCount() == 30);
        assertTrue(sent("\"pageNo\":\"2\""));
        row(list, 29);
        waitUntil(() -> list.getAdapter().getItemCount() == 35);
        Steps.sync(() -> row(list, 34)); // 35 messages: hasMore ends after page 3
        assertFalse(sent("\"pageNo\":\"4\""));
        // push 03 refreshes: page 1 again, replacing the rows
        controller.newIntent(new Intent().putExtra("key_push_type", "03"));
        waitUntil(() -> list.getAdapter().getItemCount() == 15);
    }
}
