/*
 * Checks the abnormal-trip detail screen for three trips. Each trip is opened through
 * ErrStrokeDetailAct.Companion.show from the signed-in activity, and its title, code, route,
 * product, mileage, status and reason text are compared with the table.
 */
package com.teldevex.driver.stroke;

import static com.teldevex.driver.TestSupport.signIn;
import static com.teldevex.driver.TestSupport.waitUntil;
import static com.teldevex.driver.stroke.StrokeDetailActTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.teldevex.driver.AppTestRunner;
import com.teldevex.driver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class ErrStrokeDetailActTest {

    @Test
    public void showsTheTripWithStatusAndReasonOfItsAbnormalState() {
        Activity from = signIn("zhangsan", "abc123");
        String[][] cases = { // code, start end product km, status, reason
                {"D0980", "一号搅拌站 朝阳工地 C30混凝土 6.10", "错装线下货物", "由于OEM企业错装货物"},
                {"D0981", "二号搅拌站 丰台工地 C40混凝土 4.20", "商品互换", "由于OEM商品互换"},
                {"D0982", "一号搅拌站 朝阳工地 C30混凝土 0.00", "异常终止", "由于OEM企业退单"}};
        for (String[] c : cases) {
            // Clearing first makes getNextStartedActivity return the intent just launched, not one
            // left from an earlier case.
            shadowOf(from).clearNextStartedActivities();
            ErrStrokeDetailAct.Companion.show(from, c[0]);
            Activity act = Robolectric.buildActivity(ErrStrokeDetailAct.class, shadowOf(from).getNextStartedActivity()).setup().get();
            // The code view is filled only once the detail answer has arrived, so this waits for
            // the data load.
            waitUntil(() -> text(act, R.id.tv_device_code).length() > 0);
            assertEquals("异常详情 物流单号：" + c[0], text(act, R.id.tv_title) + " " + text(act, R.id.tv_device_code));
            assertEquals(c[1], text(act, R.id.tv_start_area) + " " + text(act, R.id.tv_end_area) + " "
                    + text(act, R.id.tv_product_name) + " " + text(act, R.id.tv_total_km));
            // The reason is set inside a fixed sentence, for example "由于OEM企业退单" for D0982.
            assertEquals(c[2] + " 异常状态描述：" + c[3] + "导致该订单异常终止，对您产生的不便深感抱歉。",
                    text(act, R.id.tv_status) + " " + text(act, R.id.tv_reason));
        }
    }
}
