/*
 * Drives the destination-change screen for trip D1001 under Robolectric against the order record
 * kept by the test server. Each test signs in and opens the screen through the intent its own
 * show() starts. It then fills in or leaves out the remark, taps commit and reads the order's
 * fields back with Trip.get. Trip.set puts the order into the state a test needs before the tap,
 * and the After hook destroys every screen the test opened.
 */
package com.teldevex.driver.navition;

import static com.teldevex.driver.TestSupport.signIn;
import static com.teldevex.driver.TestSupport.waitUntil;
import static com.teldevex.driver.navition.Trip.get;
import static com.teldevex.driver.navition.Trip.open;
import static com.teldevex.driver.navition.Trip.set;
import static com.teldevex.driver.navition.Trip.started;
import static com.teldevex.driver.navition.Trip.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.teldevex.driver.AppTestRunner;
import com.teldevex.driver.R;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ApplyChangeActTest {
    private ApplyChangeAct apply;

    @After
    public void closeScreens() {
        Trip.closeAll();
    }

    @Before
    public void openForTripD1001() {
        signIn("zhangsan", "abc123");
        // A throwaway caller activity runs ApplyChangeAct.show, so the screen opens with exactly
        // the extras the app itself would pass.
        apply = open(ApplyChangeAct.class, started(caller -> ApplyChangeAct.show(caller, "D1001")));
    }

    @Test
    public void onSiteTheDriverAppliesForANewDestination() {
        set("flg", "04");
        assertEquals("D1001", text(apply, R.id.tv_code));
        ((EditText) apply.findViewById(R.id.et_remrk)).setText("工地无人收货");
        // The order was put at 04 before the commit. Afterwards the server is expected to hold
        // type 02 and state 03, along with the typed remark.
        apply.findViewById(R.id.tv_commit).performClick();
        // Commit finishes asynchronously, so waiting for the screen to finish makes the following
        // reads see the server's update.
        waitUntil(apply::isFinishing);
        assertEquals("变更申请已通过", ShadowToast.getTextOfLatestToast());
        assertEquals("02", get("type"));
        assertEquals("03", get("flg"));
        assertEquals("无人收货", get("instructions"));
        assertEquals("工地无人收货", get("changeRemark"));
    }

    @Test
    public void emptyRemarkSendsNothingAndARefusalKeepsTheScreen() {
        apply.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入备注", ShadowToast.getTextOfLatestToast());
        assertFalse(apply.isFinishing());

        ((EditText) apply.findViewById(R.id.et_remrk)).setText("工地无人收货");
        // The order stays in its seeded state, which the server refuses. Type 01 and an empty
        // changeRemark afterwards show that the refused request changed nothing.
        apply.findViewById(R.id.tv_commit).performClick();
        waitUntil(() -> "该运单不能变更目的地".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(apply.isFinishing());
        assertEquals("01", get("type"));
        assertEquals("", get("changeRemark"));
    }
}
