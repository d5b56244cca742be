package com.teldevex.driver.stroke;

import static com.teldevex.driver.TestSupport.signIn;
import static com.teldevex.driver.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.teldevex.driver.AppTestRunner;
import com.teldevex.driver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class ErrStrokeDetailActTest {

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTripWithStatusAndReasonOfItsAbnormalState() {
        Activity from = signIn("zhangsan", "abc123");
        String[][] cases = {
                {"D0980", "错装线下货物", "由于OEM企业错装货物", "一号搅拌站 朝阳工地 C30混凝土 6.10"},
                {"D0981", "商品互换", "由于OEM商品互换", "二号搅拌站 丰台工地 C40混凝土 4.20"},
                {"D0982", "异常终止", "由于OEM企业退单", "一号搅拌站 朝阳工地 C30混凝土 0.00"}};
        for (String[] c : cases) {
            shadowOf(from).clearNextStartedActivities();
            ErrStrokeDetailAct.Companion.show(from, c[0]);
            ErrStrokeDetailAct act = Robolectric.buildActivity(ErrStrokeDetailAct.class,
                    shadowOf(from).getNextStartedActivity()).setup().get();
            waitUntil(() -> text(act, R.id.tv_device_code).length() > 0);
            assertEquals("异常详情", text(act, R.id.tv_title));
            assertEquals("物流单号：" + c[0], text(act, R.id.tv_device_code));
            assertEquals(c[3], text(act, R.id.tv_start_area) + " " + text(act, R.id.tv_end_area) + " "
                    + text(act, R.id.tv_product_name) + " " + text(act, R.id.tv_total_km));
            assertTrue(text(act, R.id.tv_time_receive).matches("接单时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
            assertEquals(View.VISIBLE, act.findViewById(R.id.tv_status).getVisibility());
            assertEquals(c[1], text(act, R.id.tv_status));
            assertEquals("异常状态描述：" + c[2] + "导致该订单异常终止，对您产生的不便深感抱歉。", text(act, R.id.tv_reason));
        }
    }
}
