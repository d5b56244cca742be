/*
 * Exercises NavigationActNew for order D1001 through its order states. Each test sets the order's
 * flg and type on the test server, places the device with Trip.locate, opens the screen and waits
 * for the distance in tv_km before checking labels, the slider caption and visibility. Slides and
 * clicks are judged by reading the order back from the server, or by taking the next intent the
 * application started. A state change made while the screen is open reaches it only after push()
 * posts a navigation-change event; the test then waits for the screen to show the new state.
 */
package com.teldevex.driver.navition;

import static com.teldevex.driver.TestSupport.signIn;
import static com.teldevex.driver.TestSupport.waitUntil;
import static com.teldevex.driver.navition.Trip.get;
import static com.teldevex.driver.navition.Trip.locate;
import static com.teldevex.driver.navition.Trip.open;
import static com.teldevex.driver.navition.Trip.set;
import static com.teldevex.driver.navition.Trip.shown;
import static com.teldevex.driver.navition.Trip.slide;
import static com.teldevex.driver.navition.Trip.slider;
import static com.teldevex.driver.navition.Trip.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.teldevex.common.event.EventMessage;
import com.teldevex.common.event.EventType;
import com.teldevex.driver.AppTestRunner;
import com.teldevex.driver.R;
import com.teldevex.driver.stroke.StrokeDetailAct;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class NavigationActNewTest {
    /**
     * LEAVE is the slider caption while the order is in its initial state, and ARRIVE is the
     * caption once it is at 03. Both are kept as escapes and compared exactly.
     */
    private static final String LEAVE = "\u53f3\u6ed1 \u5df2\u79bb\u5382";
    private static final String ARRIVE = "\u53f3\u6ed1 \u5df2\u62b5\u8fbe\u5de5\u5730";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void closeScreens() {
        Trip.closeAll();
    }

    @Before
    public void driverAtFactory() {
        signIn("zhangsan", "abc123");
        // The Before hook runs first in every test, so the factory fix is the default start. A
        // test that calls locate again moves the start point before opening the screen.
        locate(39.9042, 116.3074);
    }

    private NavigationActNew openTrip() {
        // The intent carries no extras.
        return open(NavigationActNew.class, new Intent(app, NavigationActNew.class));
    }

    private Intent next() {
        // Robolectric removes the intent it returns from the queue, so successive calls yield the
        // started screens in order, and null once none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    private void push() {
        // Posts a navigation-change event with no payload on the default bus; only screens still
        // registered there react to it.
        EventBus.getDefault().post(new EventMessage(EventType.TYPE_NAVIGATION_CHANGE, null));
    }

    @Test
    public void waitingTripShowsQueueAndRouteThenSlidesOntoTheRoad() {
        NavigationActNew trip = openTrip();
        // 13.07 km is the planned route from the factory fix to the site. The wait covers the
        // asynchronous route planning.
        waitUntil(() -> text(trip, R.id.tv_km).equals("距离：13.07公里"));
        assertEquals("13分钟", text(trip, R.id.tv_time));
        assertEquals("\u60a8\u524d\u9762\u8fd8\u67092\u8f66\u5728\u7b49\u5f85", text(trip, R.id.tv_error_type_red));
        assertEquals(LEAVE, slider(trip));
        // The mileage stored on the order keeps more digits than the 13.07 shown, so only its
        // prefix is matched.
        waitUntil(() -> get("mileage").startsWith("13.069"));

        // Sliding in the initial state must move the order to 03, switch the caption to ARRIVE and
        // hide ll_container2.
        slide(trip);
        waitUntil(() -> ARRIVE.equals(slider(trip)));
        assertEquals("03", get("flg"));
        assertEquals("出发", text(trip, R.id.tv_navigation));
        assertEquals(View.GONE, shown(trip, R.id.ll_container2));
    }

    @Test
    public void roadLegStartsAtTheFixAndSiteSlidesToTheFinishedTrip() {
        set("flg", "03");
        // The fix is moved off the factory, so the road leg's 5.17 km is measured from this point.
        locate(39.906, 116.40);
        NavigationActNew trip = openTrip();
        waitUntil(() -> text(trip, R.id.tv_km).equals("距离：5.17公里"));
        assertEquals("北京市朝阳区建国路88号", text(trip, R.id.tv_location));
        // The navigation button must start RouteNaviActivity with gps set to true, and the QR
        // button must start CodeActivity.
        trip.findViewById(R.id.tv_navigation).performClick();
        Intent navi = next();
        assertEquals(RouteNaviActivity.class.getName(), navi.getComponent().getClassName());
        assertTrue(navi.getBooleanExtra("gps", false));
        trip.findViewById(R.id.tv_code).performClick();
        Intent code = next();
        assertEquals(CodeActivity.class.getName(), code.getComponent().getClassName());

        // The first slide at 03 moves the order to 04 and shows the receiver-call button. That
        // button dials a number from the order on the server.
        slide(trip);
        waitUntil(() -> shown(trip, R.id.tv_call_receive) == View.VISIBLE);
        assertEquals("04", get("flg"));
        assertEquals("请您联系工地收料员", text(trip, R.id.tv_error_type_red));
        trip.findViewById(R.id.tv_call_receive).performClick();
        assertEquals("tel:13900000001", next().getDataString());

        // A second slide at 04 finishes the trip. The order becomes 05, the screen closes, and
        // StrokeDetailAct opens for D1001 with key_finish set to true.
        slide(trip);
        waitUntil(trip::isFinishing);
        assertEquals("05", get("flg"));
        Intent detail = next();
        assertEquals(StrokeDetailAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("D1001", detail.getStringExtra("key_code"));
        assertTrue(detail.getBooleanExtra("key_finish", false));
    }

    @Test
    public void changedTripGoesToTheNewSiteAndAPushShowsTheNewNavigationLabel() {
        set("type", "02");
        set("flg", "03");
        // Type 02 marks a changed trip, so the address and the 29.83 km distance are those of the
        // change's site.
        NavigationActNew trip = openTrip();
        waitUntil(() -> text(trip, R.id.tv_km).equals("距离：29.83公里"));
        assertEquals("北京市通州区新华大街6号", text(trip, R.id.tv_location));
        assertEquals("出发", text(trip, R.id.tv_navigation));
        // After the push, the navigation label switches to s_navigation_new while the order stays
        // at 03.
        push();
        waitUntil(() -> text(trip, R.id.tv_navigation).equals(app.getString(R.string.s_navigation_new)));

        set("flg", "04");
        set("change.buyersTel2", "13900000009");
        set("change.buyersTel1", "");
        // With change.buyersTel1 emptied and change.buyersTel2 set, the next tel: intent must
        // carry buyersTel2.
        push();
        waitUntil(() -> shown(trip, R.id.tv_call_receive) == View.VISIBLE);
        trip.findViewById(R.id.tv_call_receive).performClick();
        assertEquals("tel:13900000009", next().getDataString());
    }

    @Test
    public void officeRecallsFinishesOrCancelsTheTrip() {
        set("flg", "10");
        // From this fix, 6.26 km is the same distance NavigationActTest expects to the factory.
        locate(39.95, 116.35);
        NavigationActNew trip = openTrip();
        waitUntil(() -> text(trip, R.id.tv_km).equals("距离：6.26公里"));
        assertEquals("\u60a8\u7684\u8f66\u8f86\u5df2\u7ecf\u88ab\u53ec\u56de", text(trip, R.id.tv_error_type_red));
        // While flg is 10 the slider is hidden and tv_error_go offers GPS navigation instead.
        assertEquals(View.GONE, shown(trip, R.id.slide_view));
        trip.findViewById(R.id.tv_error_go).performClick();
        assertTrue(next().getBooleanExtra("gps", false));
        // the recall is lifted: the driver can slide again on the road leg
        set("flg", "03");
        // Setting flg back to 03 and pushing must bring the slider back with the ARRIVE caption.
        push();
        waitUntil(() -> ARRIVE.equals(slider(trip)));
        assertEquals(View.VISIBLE, shown(trip, R.id.slide_view));

        set("flg", "05");
        // State 05 hides both tv_error_type and tv_error_go and leaves only the red line visible.
        push();
        waitUntil(() -> shown(trip, R.id.tv_error_type) == View.GONE && shown(trip, R.id.tv_error_go) == View.GONE);
        assertEquals("\u60a8\u5df2\u7ecf\u5b8c\u6210\u672c\u5355", text(trip, R.id.tv_error_type_red));
        assertEquals(View.VISIBLE, shown(trip, R.id.tv_error_type_red));

        set("flg", "11");
        // State 11 starts a countdown in tv_second. The main looper is advanced by hand, because
        // the countdown only moves with looper time.
        push();
        waitUntil(() -> "\u60a8\u7684\u4efb\u52a1\u5df2\u88ab\u53d6\u6d88".equals(text(trip, R.id.tv_error_type)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After 3 s the count must be between 1 and 9 with the screen still open. Another 8 s, 11
        // s in all, must close it.
        int left = Integer.parseInt(text(trip, R.id.tv_second));
        assertTrue(left > 0 && left < 10 && !trip.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertTrue(trip.isFinishing());
    }

    @Test
    public void refusedSlideGivesTheSliderBack() {
        NavigationActNew trip = openTrip();
        // The test waits for any distance at all, then moves the order to 03 behind the screen's
        // back, so the screen still holds the initial state.
        waitUntil(() -> text(trip, R.id.tv_km).length() > 0);
        set("flg", "03");
        // The slide asks for the step the screen still expects while the server holds 03, and the
        // server refuses. The caption must fall back to LEAVE and the slider must stay enabled.
        slide(trip);
        waitUntil(() -> LEAVE.equals(slider(trip)));
        assertEquals("运单当前状态不能进行此操作", ShadowToast.getTextOfLatestToast());
        assertTrue(trip.findViewById(R.id.slide_view).isEnabled());
    }
}
