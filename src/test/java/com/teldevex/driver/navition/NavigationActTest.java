/*
 * Exercises NavigationAct for D1001 starting from order state 01. Fixes reported through
 * Trip.locate or Trip.move near the factory or site advance the order on the server, and the
 * slider caption changes with it. Other tests step through slides, upload the track image for a
 * replaced trip, apply for a destination change, and drive the call-control dialog and call
 * buttons across states. One test stops taking orders. Results are read from the server's order
 * and driver records, from toasts and from the application's queue of started intents.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.teldevex.common.event.EventMessage;
import com.teldevex.common.event.EventType;
import com.teldevex.common.utils.StringUtils;
import com.teldevex.driver.AppTestRunner;
import com.teldevex.driver.R;
import com.teldevex.driver.stroke.StrokeDetailAct;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class NavigationActTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void closeScreens() {
        Trip.closeAll();
    }

    @Before
    public void driverOnTheWay() {
        signIn("zhangsan", "abc123");
        // Every test starts 6.26 km from the factory with the order at 01. A test that needs
        // another state sets flg again before opening the screen.
        locate(39.95, 116.35);
        set("flg", "01");
    }

    private NavigationAct openTrip() {
        return open(NavigationAct.class, new Intent(app, NavigationAct.class));
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void assignedTripRoutesToTheFactoryAndArrivalMovesItOn() {
        NavigationAct trip = openTrip();
        waitUntil(() -> text(trip, R.id.tv_km).equals("距离：6.26公里"));
        assertEquals("右滑 已抵达生产企业", slider(trip));
        assertEquals("北京市海淀区西三环北路1号", text(trip, R.id.tv_location));
        assertEquals(View.VISIBLE, shown(trip, R.id.tv_call_oem));
        // As on the newer screen, the stored mileage keeps more digits than the 6.26 shown.
        waitUntil(() -> get("mileage").startsWith("6.256"));

        // This fix counts as arrival at the factory, so the order reaches 02 from the fix alone,
        // without a slide.
        locate(39.9045, 116.3078);
        waitUntil(() -> "右滑 已离厂".equals(slider(trip)));
        assertEquals("02", get("flg"));
        assertEquals(StringUtils.getArriveFacStr().toString(), text(trip, R.id.tv_arrive_factory));

        // Moving away from the factory counts as leaving it. The order goes to 03 and the route is
        // planned again to the site, 13.07 km away.
        locate(39.91, 116.32);
        waitUntil(() -> "右滑 已抵达工地".equals(slider(trip)));
        assertEquals("03", get("flg"));
        waitUntil(() -> text(trip, R.id.tv_km).equals("距离：13.07公里"));
    }

    @Test
    public void nearTheFactoryTheOpenNavigationScreenCloses() {
        NavigationAct trip = openTrip();
        waitUntil(() -> text(trip, R.id.tv_km).length() > 0);
        // Navigation is opened first so the test can check that arrival near the factory also
        // closes RouteNaviActivity.
        trip.findViewById(R.id.tv_navigation).performClick();
        RouteNaviActivity navi = open(RouteNaviActivity.class, next());
        locate(39.9049, 116.3074); // about 80 m away: not yet the route's end
        waitUntil(() -> "右滑 已离厂".equals(slider(trip)));
        assertTrue(navi.isFinishing());
        // the next leg is planned on a working engine
        locate(39.91, 116.32);
        waitUntil(() -> text(trip, R.id.tv_km).equals("距离：13.07公里"));
    }

    /** The trip reached 04, and once later answers had time to come, no second request was refused. */
    private static void arrivedWithOneRequest(NavigationAct trip) {
        waitUntil(() -> "右滑 已卸货".equals(slider(trip)));
        // The half-second pause gives any duplicate arrival request time to answer. A refusal
        // would replace the success toast checked next.
        long settled = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > settled);
        assertEquals("状态已更新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fixesBeforeTheReloadAskForArrivalOnce() {
        set("flg", "03");
        NavigationAct trip = openTrip();
        waitUntil(() -> text(trip, R.id.tv_km).length() > 0);
        // Two fixes at the site in quick succession must still lead to a single accepted arrival
        // request. The screen must also stay open afterwards.
        locate(39.9087, 116.4605);
        locate(39.9088, 116.4605);
        arrivedWithOneRequest(trip);
        assertFalse(trip.isFinishing());
    }

    @Test
    public void atTheSiteTheOpenNavigationClosesAndArrivalIsAskedOnce() {
        set("flg", "03");
        NavigationAct trip = openTrip();
        waitUntil(() -> text(trip, R.id.tv_km).length() > 0);
        trip.findViewById(R.id.tv_navigation).performClick();
        RouteNaviActivity navi = open(RouteNaviActivity.class, next());
        Trip.move(39.9092, 116.4605); // about 55 m from the site; the location client hears it first
        arrivedWithOneRequest(trip);
        assertTrue(navi.isFinishing());
    }

    @Test
    public void replacedAndChangedTripsUploadTheirTrackImage() {
        set("replace", "02");
        // With replace at 02, opening the screen must upload the track image and store its URL in
        // trackUrl on the order.
        NavigationAct trip = openTrip();
        waitUntil(() -> get("trackUrl").contains("/files/up/"));
        // The three slides step the order from 01 to 02, then 03, then 04, each waiting for the
        // next caption.
        slide(trip);
        waitUntil(() -> "右滑 已离厂".equals(slider(trip)));
        slide(trip);
        waitUntil(() -> "右滑 已抵达工地".equals(slider(trip)));
        slide(trip);
        waitUntil(() -> "右滑 已卸货".equals(slider(trip)));

        // At 04 the dialog's apply entry opens ApplyChangeAct. Committing there must upload
        // changeTrackUrl, set type 02 and redirect the open trip to the new site 16.76 km away.
        trip.findViewById(R.id.tv_call_control).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_apply).performClick();
        ApplyChangeAct apply = open(ApplyChangeAct.class, next());
        ((EditText) apply.findViewById(R.id.et_remrk)).setText("工地无人");
        apply.findViewById(R.id.tv_commit).performClick();
        waitUntil(() -> get("changeTrackUrl").contains("/files/up/"));
        assertEquals("02", get("type"));
        assertEquals(app.getString(R.string.s_navigation_new), text(trip, R.id.tv_navigation));
        assertEquals("北京市通州区新华大街6号", text(trip, R.id.tv_location));
        assertEquals("距离：16.76公里", text(trip, R.id.tv_km));
    }

    @Test
    public void callsAndTheCallControlDialogFollowTheTripState() {
        set("flg", "03");
        NavigationAct trip = openTrip();
        waitUntil(() -> shown(trip, R.id.tv_call_control) == View.VISIBLE);
        trip.findViewById(R.id.tv_call_control).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // At 03 applying is refused with a toast, and the call entry dials the control number.
        dialog.findViewById(R.id.ll_apply).performClick();
        assertEquals("未到工地，无法申请目的地变更！", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.ll_call).performClick();
        assertEquals("tel:4000100002", next().getDataString());

        set("flg", "04");
        set("type", "02");
        // The apply-change event makes the open screen take up the new state, 04 with type 02, and
        // show the receiver-call button.
        EventBus.getDefault().post(new EventMessage(EventType.TYPE_APPLY_CHANGE, null));
        waitUntil(() -> shown(trip, R.id.tv_call_receive) == View.VISIBLE);
        trip.findViewById(R.id.tv_call_receive).performClick();
        assertEquals("tel:13900000003", next().getDataString());
        // The call is counted on the order, where cellCount becomes 1.
        waitUntil(() -> "1".equals(get("cellCount")));
        trip.findViewById(R.id.tv_call_control).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_apply).performClick();
        // With type already 02, a second application is refused with a toast.
        assertEquals("您已经申请过目的地变成，无法再进行变更！", ShadowToast.getTextOfLatestToast());

        // The final slide at 04 finishes the trip and opens StrokeDetailAct.
        slide(trip);
        waitUntil(trip::isFinishing);
        assertEquals(StrokeDetailAct.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void applyingForAChangeBeforeTheTripCameDoesNothing() {
        // The screen is only created, not resumed or given a trip. Tapping apply change must
        // neither throw nor close it.
        ActivityController<NavigationAct> controller = Robolectric.buildActivity(NavigationAct.class, new Intent(app, NavigationAct.class)).create();
        controller.get().findViewById(R.id.tv_apply_change).performClick();
        assertFalse(controller.get().isFinishing());
        // Destroyed here because it was not opened through Trip.open, so the After hook would not
        // reach it.
        controller.destroy();
    }

    @Test
    public void endWorkSendsTheCurrentCoordinates() {
        NavigationAct trip = openTrip();
        waitUntil(() -> text(trip, R.id.tv_km).length() > 0);
        // Ending work sends the driver's position. The drivers record on the server must then hold
        // the current fix, 39.95 and 116.35.
        trip.findViewById(R.id.tv_end_work).performClick();
        waitUntil(() -> shown(trip, R.id.tv_end_work) == View.GONE);
        assertEquals("已停止接单", ShadowToast.getTextOfLatestToast());
        assertEquals("39.95", AppTestRunner.server.field("drivers", "username", "zhangsan", "posLat"));
        assertEquals("116.35", AppTestRunner.server.field("drivers", "username", "zhangsan", "posLog"));
    }
}
