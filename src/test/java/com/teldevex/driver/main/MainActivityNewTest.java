/*
 * Tests the newer home screen. The home() helper grants fine location, signs in, takes the intent
 * the login started and builds the home from it; the controller field keeps that lifecycle so
 * tests can deliver new intents later. The tests check the figures and trip list, row states and
 * colours, paging that stops on the last page, and position reports carrying the car id. They also
 * check entries and push intents that open other screens, and exiting on a second back press
 * within two seconds. Steps.data edits the seeded orders before sign-in to shape the list.
 */
package com.teldevex.driver.main;

import static com.teldevex.driver.Steps.*;
import static com.teldevex.driver.main.MainItemEntity.*;
import static com.teldevex.driver.TestSupport.signIn;
import static com.teldevex.driver.TestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldevex.driver.AppTestRunner;
import com.teldevex.driver.R;
import com.teldevex.driver.Steps;
import com.teldevex.driver.account.UserPageAct;
import com.teldevex.driver.navition.NavigationActNew;
import com.teldevex.driver.stroke.StrokeDetailAct;
import com.teldevex.driver.update.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class MainActivityNewTest {
    private ActivityController<MainActivityNew> controller;

    /** Signs in on the login screen and opens the home screen it starts. */
    private MainActivityNew home(String name, String pwd) {
        // The permission is granted before the home starts, so that positions fed in by fix()
        // reach it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent main = next(signIn(name, pwd), MainActivityNew.class);
        Steps.clear();
        // Building the home from the login's intent gives it whatever extras the login passed.
        controller = Robolectric.buildActivity(MainActivityNew.class, main).setup();
        return controller.get();
    }

    @Test
    public void homeShowsFiguresAndWeekOpensATripReportsFixesAndOffersTheUpdate() {
        MainActivityNew home = home("zhangsan", "abc123");
        RecyclerView list = home.findViewById(R.id.recycle_view);
        // The test waits for both the list and the weight figure, because they come from separate
        // answers.
        waitUntil(() -> list.getAdapter().getItemCount() == 3 && "20".equals(text(home, R.id.tv_weight)));
        assertTrue(shown(home, R.id.tv_work_ing));
        row(list, 1).performClick();
        // The second row's tap opens the trip detail with that trip's code as key_code.
        assertEquals("D0990", next(home, StrokeDetailAct.class).getStringExtra("key_code"));
        Steps.sync(() -> row(list, 2)); // one page only: its last row asks for no more
        assertFalse(sent("\"pageNo\":\"2\""));
        fix(39.95, 116.45);
        // The position report is matched piecewise: log carries the longitude and lat the
        // latitude.
        waitUntil(() -> sent("\"carId\":\"C01\"", "\"log\":\"116.45\"", "\"lat\":\"39.95\""));
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof UpdateDialog));
    }

    @Test
    public void rowsFollowFlgAndChangesAndLoadMoreAsksForEachPageUntilTheLast() throws Exception {
        Steps.data(db -> {
            // The entries come in triples of new code, flg and source order: W1 copies D0990 with
            // flg 04, W2 copies D0991 with 03, W3 copies D0990 with 10, and W4 copies D0991 with
            // 11.
            String[] rows = {"W1", "04", "D0990", "W2", "03", "D0991", "W3", "10", "D0990", "W4", "11", "D0991"};
            for (int i = 0; i < rows.length; i += 3) {
                Steps.copy(db, "orders", "code", rows[i + 2], rows[i], i + 1).addProperty("flg", rows[i + 1]);
            }
            // Together with the three seeded trips and the four above, these 33 copies make 40
            // trips, which load as 15, then 30, then 40 rows.
            for (int i = 0; i < 33; i++) {
                Steps.copy(db, "orders", "code", "D0990", "F" + i, 5000 + i);
            }
        });
        MainActivityNew home = home("zhangsan", "abc123");
        RecyclerView list = home.findViewById(R.id.recycle_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 15);
        // rows newest first: W1-W4, D1001 (flg 00 keeps the layout's state), D0990, D0991
        Object[][] expect = {{TYPE_NORMAL_ING, "进行中", R.mipmap.bg_stoker_normal_ing},
                {TYPE_CHANGE_ING, "进行中", R.mipmap.bg_stroke_change_ing},
                {TYPE_NORMAL_END, "已召回", R.mipmap.bg_stroke_error},
                {TYPE_CHANGE_END, "已取消", R.mipmap.bg_stroke_change_ing},
                {TYPE_NORMAL_END, "", R.mipmap.bg_stoker_normal_end},
                {TYPE_NORMAL_END, "已完成", R.mipmap.bg_stoker_normal_end},
                {TYPE_CHANGE_END, "已完成", R.mipmap.bg_stoker_normal_end}};
        // For each of the first seven rows, the test checks the adapter's view type, the state
        // label and the line image.
        for (int i = 0; i < expect.length; i++) {
            View row = row(list, i);
            assertEquals(expect[i][0], list.getAdapter().getItemViewType(i));
            assertEquals(expect[i][1], text(row, R.id.item_tv_state));
            assertEquals(expect[i][2], shadowOf(((ImageView) row.findViewById(R.id.iv_line)).getDrawable()).getCreatedFromResId());
        }
        int[] colors = {R.color.color_ff5, R.color.color_73c};
        for (int i = 0; i < 2; i++) {
            // The index 2 + 3 * i picks rows 2 and 5, the recalled and the completed trip, each
            // with its own state colour.
            TextView state = row(list, 2 + 3 * i).findViewById(R.id.item_tv_state); // recalled, done
            assertEquals(ContextCompat.getColor(home, colors[i]), state.getCurrentTextColor());
        }
        // The distance is shown with two decimals and a km suffix.
        assertEquals("18.60km", text(row(list, 0), R.id.item_tv_distance));
        View change = row(list, 1);
        assertEquals("朝阳工地", text(change, R.id.item_tv_center_area));
        assertEquals("通州工地", text(change, R.id.item_tv_end_area));
        assertEquals("无人收货，目的地变更，新发生里程16.80km", text(change, R.id.item_tv_change_distance));

        // Binding row 14, the last row of page 1, asks for page 2 and brings the list to 30 rows.
        row(list, 14);
        waitUntil(() -> list.getAdapter().getItemCount() == 30);
        assertTrue(sent("\"pageNo\":\"2\""));
        // Binding row 29, the last row of page 2, asks for page 3, which holds the remaining 10
        // trips.
        row(list, 29);
        waitUntil(() -> list.getAdapter().getItemCount() == 40);
        Steps.sync(() -> row(list, 39)); // 40 trips: hasMore ends after page 3
        assertFalse(sent("\"pageNo\":\"4\""));
    }

    @Test
    public void withoutTripOrCarTheEntryIsHiddenAndNoFixIsReported() {
        // This driver has no trip and no car, so the weight reads 0, the entry is hidden and a
        // position fix sends no carId.
        MainActivityNew home = home("lisi", "lisi8888");
        waitUntil(() -> "0".equals(text(home, R.id.tv_weight)));
        assertFalse(shown(home, R.id.tv_work_ing));
        Steps.sync(() -> fix(39.95, 116.45));
        assertFalse(sent("\"carId\""));
    }

    @Test
    public void entriesAndPushesOpenTheirScreens() {
        MainActivityNew home = home("zhangsan", "abc123");
        waitUntil(() -> shown(home, R.id.tv_work_ing));
        home.findViewById(R.id.tv_work_ing).performClick();
        // The getBooleanExtra default is true here and false at the 02 push below, so each
        // assertion fails if the extra is missing as well as when it has the wrong value.
        assertFalse(next(home, NavigationActNew.class).getBooleanExtra("key_is_push", true));
        home.findViewById(R.id.iv_mine).performClick();
        next(home, UserPageAct.class);
        controller.newIntent(new Intent().putExtra("key_push_type", "01"));
        // Push type 01 and an empty type open nothing on this home; only 02 opens navigation.
        controller.newIntent(new Intent().putExtra("key_push_type", ""));
        assertNull(started(home));
        controller.newIntent(new Intent().putExtra("key_push_type", "02"));
        assertTrue(next(home, NavigationActNew.class).getBooleanExtra("key_is_push", false));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivityNew home = home("zhangsan", "abc123");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.dispatchKeyEvent(back);
        // Sleeping past two seconds makes the next press count as a first press again. That press
        // only toasts, and a third press within two seconds finishes the home.
        Thread.sleep(2100); // the screen reads the wall clock
        home.dispatchKeyEvent(back);
        waitUntil(() -> "再按一次退出程序".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(back);
        assertTrue(home.isFinishing());
    }
}
