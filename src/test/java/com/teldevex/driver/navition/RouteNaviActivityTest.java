/*
 * Checks RouteNaviActivity on a route planned by NavigationActNew. Followed by real fixes, it
 * shows the remaining distance and time and closes at the site. Opened without the gps extra, it
 * drives the route itself and closes once enough looper time has passed. Opened with no planned
 * route, it shows a toast and closes.
 */
package com.teldevex.driver.navition;

import static com.teldevex.driver.TestSupport.signIn;
import static com.teldevex.driver.TestSupport.waitUntil;
import static com.teldevex.driver.navition.Trip.locate;
import static com.teldevex.driver.navition.Trip.open;
import static com.teldevex.driver.navition.Trip.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldevex.driver.AppTestRunner;
import com.teldevex.driver.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class RouteNaviActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The trip screen plans factory to site (13.07 km); its navigation button gives the intent. */
    private Intent planTrip() {
        signIn("zhangsan", "abc123");
        locate(39.9042, 116.3074);
        NavigationActNew trip = open(NavigationActNew.class, new Intent(app, NavigationActNew.class));
        waitUntil(() -> text(trip, R.id.tv_km).length() > 0);
        trip.findViewById(R.id.tv_navigation).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private static String info(RouteNaviActivity navi) {
        // The info text is found by position: the second child of the content view's first child.
        // A change in that layout breaks this helper.
        ViewGroup naviView = (ViewGroup) ((ViewGroup) navi.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) naviView.getChildAt(1)).getText().toString();
    }

    @After
    public void closeScreens() {
        Trip.closeAll();
    }

    @Test
    public void gpsNavigationFollowsTheDeviceToTheSite() {
        RouteNaviActivity navi = open(RouteNaviActivity.class, planTrip());
        locate(39.9060, 116.38);
        // Partway along, the view must report 6.9 km and 6 minutes left of the 13.07 km route.
        assertEquals("剩余 6.9公里 6分钟", info(navi));
        assertFalse(navi.isFinishing());
        // A fix at the site must close the screen at once.
        locate(39.9087, 116.4603);
        assertTrue(navi.isFinishing());
    }

    @Test
    public void withoutTheGpsExtraTheDriveIsEmulatedToTheSite() {
        RouteNaviActivity navi = open(RouteNaviActivity.class, planTrip().putExtra("gps", false));
        // 700 s of driving without gps must not reach the site, but 800 s must, so arrival falls
        // between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(700));
        assertFalse(navi.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertTrue(navi.isFinishing());
    }

    @Test
    public void withoutAPlannedRouteTheScreenCloses() {
        // The intent comes from no planning screen and carries no extras.
        RouteNaviActivity navi = open(RouteNaviActivity.class, new Intent(app, RouteNaviActivity.class));
        assertEquals("请先规划路线", ShadowToast.getTextOfLatestToast());
        assertTrue(navi.isFinishing());
    }
}
