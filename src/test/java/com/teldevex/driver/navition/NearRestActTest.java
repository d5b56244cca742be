/*
 * Checks the rest-station screen from a fix south of a station. Three markers are awaited, and a
 * tap at the map centre selects the station, turns exactly its marker blue and fills the bottom
 * panel. The navigation button then plans a route through TrunkRouteCalculateActivity, which
 * starts GPS navigation to the station. Without a selection, navigation only shows a toast and
 * starts nothing.
 */
package com.teldevex.driver.navition;

import static com.teldevex.driver.TestSupport.signIn;
import static com.teldevex.driver.TestSupport.waitUntil;
import static com.teldevex.driver.navition.Trip.locate;
import static com.teldevex.driver.navition.Trip.open;
import static com.teldevex.driver.navition.Trip.shown;
import static com.teldevex.driver.navition.Trip.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNavi;
import com.teldevex.driver.AppTestRunner;
import com.teldevex.driver.R;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class NearRestActTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NearRestAct rest;

    @After
    public void closeScreens() {
        Trip.closeAll();
    }

    @Before
    public void openOneKmSouthOfDujiakan() {
        signIn("zhangsan", "abc123");
        // The station lies at latitude 39.8456, 0.009° north of this fix. At about 111 km per
        // degree that is the 1.00 km the panel must show.
        locate(39.8366, 116.2125);
        rest = open(NearRestAct.class, new Intent(app, NearRestAct.class));
        // Markers arrive asynchronously, so every test waits for all three before touching the
        // map.
        waitUntil(() -> rest.getMarkers().size() == 3);
    }

    @Test
    public void tappedStationTurnsBlueAndNavigatesThere() {
        View map = rest.findViewById(R.id.map_view);
        long now = SystemClock.uptimeMillis();
        // the map is centred on the fix, and the station is some pixels north of it
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        assertEquals(View.VISIBLE, shown(rest, R.id.rl_bottom));
        assertEquals("杜家坎休息站", text(rest, R.id.tv_name));
        assertEquals("京港澳高速杜家坎收费站旁", text(rest, R.id.tv_address));
        assertEquals("1.00km", text(rest, R.id.tv_km));
        // Each marker's icon is compared bitmap by bitmap with icon_blue_oem. Exactly one, the
        // station's, may match.
        int blue = 0;
        for (Marker m : rest.getMarkers()) {
            boolean isBlue = m.getIcon().getBitmap(rest.getResources())
                    .sameAs(BitmapFactory.decodeResource(rest.getResources(), R.mipmap.icon_blue_oem));
            blue += isBlue ? 1 : 0;
            assertEquals(isBlue, "杜家坎休息站".equals(m.getTitle()));
        }
        assertEquals(1, blue);

        rest.findViewById(R.id.tv_navigation).performClick();
        // The planning screen must close by itself and leave a started RouteNaviActivity intent
        // with gps true behind it.
        TrunkRouteCalculateActivity plan = open(TrunkRouteCalculateActivity.class, shadowOf(app).getNextStartedActivity());
        waitUntil(plan::isFinishing);
        Intent navi = shadowOf(app).getNextStartedActivity();
        assertEquals(RouteNaviActivity.class.getName(), navi.getComponent().getClassName());
        assertTrue(navi.getBooleanExtra("gps", false));
        // The planned path must end at the station's latitude, within 1e-9.
        assertEquals(39.8456, AMapNavi.getInstance(app).getNaviPath().getEndPoint().getLatitude(), 1e-9);
    }

    @Test
    public void navigatingBeforeChoosingAStationOnlyTellsSo() {
        // Intents left from setup are cleared, so the null below proves the tap started nothing.
        shadowOf(app).clearNextStartedActivities();
        rest.findViewById(R.id.tv_navigation).performClick();
        assertEquals("请先选择休息站", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
