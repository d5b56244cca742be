/*
 * Tests StrokeDetailAct, the trip detail screen, opened the way the trip lists open it. open
 * starts the screen through Companion.show, builds the activity from the launched intent and waits
 * until the product name is filled, which means the detail answer has arrived; text reads a view's
 * text, or "gone" for a hidden view. The tests cover the fields and the QR code button, the two-
 * and three-stop layouts chosen by the trip's flg state, and the finishPage mode, whose button
 * starts navigation to the factory with the vehicle's data.
 */
package com.teldevex.driver.stroke;

import static com.teldevex.driver.TestSupport.signIn;
import static com.teldevex.driver.TestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.google.gson.JsonObject;
import com.teldevex.driver.ApiData;
import com.teldevex.driver.AppTestRunner;
import com.teldevex.driver.R;
import com.teldevex.driver.navition.CodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class StrokeDetailActTest {

    /** Opens the detail as the trip lists do and waits for it to load. */
    static StrokeDetailAct open(Activity from, String code, boolean finishPage) {
        shadowOf(from).clearNextStartedActivities();
        StrokeDetailAct.Companion.show(from, code, finishPage);
        StrokeDetailAct act = Robolectric.buildActivity(StrokeDetailAct.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // An empty product name means the answer has not arrived yet.
        waitUntil(() -> text(act, R.id.tv_product_name).length() > 0);
        return act;
    }

    /** The view's text, or "gone" when it is not shown. */
    static String text(Activity act, int id) {
        View v = act.findViewById(id);
        // Folding visibility into the text lets one string comparison check both what is shown and
        // what is hidden.
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "gone";
    }

    @Test
    public void showsTheTripAndOpensItsQrCodeOnceLoaded() {
        Activity from = signIn("zhangsan", "abc123");
        shadowOf(from).clearNextStartedActivities();
        StrokeDetailAct.Companion.show(from, "D0990", false);
        // create alone does not load the trip, so the code button is tapped before any data
        // exists.
        Activity early = Robolectric.buildActivity(StrokeDetailAct.class, shadowOf(from).getNextStartedActivity()).create().get();
        early.findViewById(R.id.tv_look_code).performClick();
        // Before the data is loaded, the QR code button opens nothing.
        assertNull(shadowOf(early).getNextStartedActivity());

        StrokeDetailAct act = open(from, "D0990", false);
        assertEquals("C30混凝土 18.60 物流单号：D0990 车牌号码：京A12345", text(act, R.id.tv_product_name) + " "
                + text(act, R.id.tv_total_km) + " " + text(act, R.id.tv_device_code) + " " + text(act, R.id.tv_car_num));
        // Times are checked only for their pattern: a four-digit year, then a two-digit month,
        // day, hour and minute.
        String time = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d";
        assertTrue(text(act, R.id.tv_time_receive).matches("接单时间：" + time));
        assertTrue(text(act, R.id.tv_last_time).matches("送达时间：" + time));
        assertEquals("一号搅拌站 朝阳工地 gone gone", text(act, R.id.tv_start_area) + " " + text(act, R.id.tv_end_area)
                + " " + text(act, R.id.tv_mid_area) + " " + text(act, R.id.tv_status));
        // With finishPage false the navigation block stays hidden.
        assertEquals(View.GONE, act.findViewById(R.id.ll_navigation_end).getVisibility());
        act.findViewById(R.id.tv_look_code).performClick();
        Intent code = shadowOf(act).getNextStartedActivity();
        assertEquals(CodeActivity.class.getName(), code.getComponent().getClassName());
        // The QR code image's path ends with the trip code.
        assertTrue(code.getExtras().toString().contains("files/qr/D0990.png"));

        // D1001 has no delivery time, so the placeholder "暂无" is shown.
        assertEquals("送达时间：暂无", text(open(from, "D1001", false), R.id.tv_last_time));
    }

    @Test
    public void twoAndThreeStopLayoutsFollowTheState() {
        ApiData.load(db -> {
            // Each copy of D0991 gets the code "X" plus its flg, so X03, X10 and X11 differ from
            // it only in state.
            for (String flg : new String[]{"03", "10", "11"}) {
                JsonObject changed = ApiData.order(db, "D0991").deepCopy();
                changed.addProperty("code", "X" + flg);
                changed.addProperty("flg", flg);
                db.getAsJsonArray("orders").add(changed);
            }
        });
        Activity from = signIn("zhangsan", "abc123");
        String changed = "无人收货，目的地变更，新发生里程16.80km";
        String[][] cases = { // code, status, car shown on the way, change reason
                {"D1001", "进行中", "iv_middle_car", "gone"},
                {"D0992", "已召回", "iv_middle_car", "gone"},
                {"D0993", "已取消", "iv_middle_car", "gone"},
                {"X03", "gone", "iv_change_car", changed},
                {"D0991", "gone", "iv_end_car", changed},
                {"X10", "gone", "iv_change_car", "已召回"},
                {"X11", "gone", "iv_change_car", "已取消"}};
        for (String[] c : cases) {
            StrokeDetailAct act = open(from, c[0], false);
            // The expected car icon is given by its id name and looked up at run time.
            int car = act.getResources().getIdentifier(c[2], "id", act.getPackageName());
            // The trip code is the assertion message, so a failure names its case.
            assertEquals(c[0], View.VISIBLE, act.findViewById(car).getVisibility());
            assertEquals(c[0], c[1] + " " + c[3], text(act, R.id.tv_status) + " " + text(act, R.id.tv_change_reason));
            // Trips drawn with three stops, meaning the X copies and D0991, show the start, middle
            // stop, old mileage and end; the others hide the middle stop and the old mileage.
            boolean three = c[0].startsWith("X") || c[0].equals("D0991");
            assertEquals(c[0], three ? "一号搅拌站 朝阳工地 17.90km 通州工地" : "gone gone", (three ? text(act, R.id.tv_start_area)
                    + " " : "") + text(act, R.id.tv_mid_area) + " " + text(act, R.id.tv_old_mileage) + (three ? " " + text(act, R.id.tv_end_area) : ""));
        }
    }

    @Test
    public void finishPageNavigatesToTheFactory() {
        Context app = RuntimeEnvironment.getApplication();
        // The permission and a simulated fix give the screen a current location before it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix(39.9087, 116.4605));
        StrokeDetailAct act = open(signIn("zhangsan", "abc123"), "D0990", true);
        assertEquals(View.VISIBLE, act.findViewById(R.id.ll_navigation_end).getVisibility());

        // Clearing the recorded params lets the wait below tell a new navigation start from an
        // older one.
        AmapNaviPage.lastParams = null;
        act.findViewById(R.id.tv_go_factory).performClick();
        waitUntil(() -> AmapNaviPage.lastParams != null);
        AmapNaviParams params = AmapNaviPage.lastParams;
        assertEquals("我的工厂 39.9042 116.3074", params.getEnd().getName() + " "
                + params.getEnd().getCoordinate().latitude + " " + params.getEnd().getCoordinate().longitude);
        // The vehicle's load, weight, size and axis count are passed to navigation.
        assertEquals("20 35 4 3", params.getCarInfo().getVehicleLoad() + " " + params.getCarInfo().getVehicleWeight()
                + " " + params.getCarInfo().getVehicleSize() + " " + params.getCarInfo().getVehicleAxis());
        // the page plans the route, starts and reports the drive to the screen up to the factory
        shadowOf(lm).simulateLocation(fix(39.9042, 116.3074));
        // Drives the reported arrival at the factory's coordinates through the main looper; no
        // result is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Location fix(double lat, double lng) {
        // The fix is stamped with the current time.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        return l;
    }
}
