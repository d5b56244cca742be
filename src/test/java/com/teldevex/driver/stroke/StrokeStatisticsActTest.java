/*
 * Tests the mileage statistics screen: a list of trips under a header that holds the total, with
 * paging and popup filters for time range and plate. open builds the activity into the shared act
 * field and waits for rows, and the other helpers read that field, so open must run first in each
 * test and again after each sign-in. filter taps a popup row and then a button, and returns what
 * was checked when the popup opened. await waits for the list the filter produces, then compares
 * the codes and the total.
 */
package com.teldevex.driver.stroke;

import static com.teldevex.driver.TestSupport.signIn;
import static com.teldevex.driver.TestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.teldevex.beanlib.base.BaseBean;
import com.teldevex.beanlib.stroke.LimitTimeBean;
import com.teldevex.beanlib.stroke.StrokeBean;
import com.teldevex.driver.ApiData;
import com.teldevex.driver.AppTestRunner;
import com.teldevex.driver.R;
import com.teldevex.driver.stroke.adapter.StrokeAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class StrokeStatisticsActTest {
    /**
     * zhangsan's five trips with their total, which is the list when no filter is applied.
     */
    private static final String ALL = "[D1001, D0990, D0991, D0992, D0993] 合计里程：62.60km";
    private StrokeStatisticsAct act;

    private void open() {
        act = Robolectric.buildActivity(StrokeStatisticsAct.class).setup().get();
        waitUntil(() -> list().getAdapter().getItemCount() > 0);
    }

    private RecyclerView list() {
        return act.findViewById(R.id.recycle_view);
    }

    private String codes() {
        List<String> codes = new ArrayList<>();
        for (StrokeBean b : ((StrokeAdapter) list().getAdapter()).getData()) {
            codes.add(b.getDeliveryDetailCode());
        }
        return codes.toString();
    }

    /** The rows' codes and the total in the header. */
    private String shown() {
        // Position 0 is the header row with the total, and the trip rows follow it.
        View header = list().findViewHolderForAdapterPosition(0).itemView;
        return codes() + " " + ((TextView) header.findViewById(R.id.tv_stroker_num)).getText();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens the filter, taps the row with this title, then the button (0: closes it); returns the checked times first seen. */
    private String filter(int filter, String title, int button) {
        act.findViewById(filter).performClick();
        // The click only posts the popup, so idling lets it show before its content is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = popup().getContentView().findViewById(R.id.recycle_view);
        List<String> checked = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData()) {
            // Checked state is read before the tap, so the result shows the choice kept from last
            // time.
            if (o instanceof LimitTimeBean && ((LimitTimeBean) o).isCheck()) {
                checked.add(((LimitTimeBean) o).getTitle());
            }
        }
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Only rows laid out as children are searched, so a title not among them is never
            // tapped.
            if (title.equals(((TextView) rows.getChildAt(i).findViewById(R.id.item_tv_name)).getText().toString())) {
                rows.getChildAt(i).performClick();
            }
        }
        if (button != 0) {
            popup().getContentView().findViewById(button).performClick();
        } else {
            // Dismissing without confirm or reset leaves the filter as it was.
            popup().dismiss();
        }
        return checked.toString();
    }

    /** Waits for the list the stand-in sends after a filter change. */
    private void await(String shown) {
        // Waits until the codes are a prefix of the expected text. For example, "[D1001, D0990,
        // D0991]" matches only once the list is exactly those, because a longer list has a comma
        // where the prefix needs "]".
        waitUntil(() -> shown.startsWith(codes()));
        assertEquals(shown, shown());
    }

    @Test
    public void listsMileageWithItsTotalPagesAndOpensATrip() {
        signIn("zhangsan", "abc123");
        open();
        assertEquals(ALL, shown());
        // Position 2 is the second trip, D0990, after the header and D1001.
        list().findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("D0990", shadowOf(act).getNextStartedActivity().getStringExtra("key_code"));

        ApiData.load(db -> ApiData.copies(db, "D0990", "H", 20));
        signIn("zhangsan", "abc123");
        open();
        // Subtracting one for the header shows that the first page holds 15 trips.
        assertEquals(15, list().getAdapter().getItemCount() - 1);
        SmartRefreshLayout refresh = act.findViewById(R.id.refresh_layout);
        assertTrue(refresh.autoLoadMore());
        waitUntil(() -> list().getAdapter().getItemCount() - 1 == 25);
        // Idles one more second so no load-more is still running when it is asked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(refresh.autoLoadMore());
        // 62.60 plus 20 copies of D0990 at 18.60 each, which is 372.00, gives 434.60.
        assertTrue(shown().endsWith("合计里程：434.60km"));
    }

    @Test
    public void timeFilterConfirmsDropsAnUnconfirmedPickAndResets() {
        signIn("zhangsan", "abc123");
        open();
        assertEquals("[全部]", filter(R.id.ll_limit_time, "近7天", R.id.tv_confirm));
        await("[D1001, D0990, D0991] 合计里程：53.30km");
        assertEquals(View.GONE, act.findViewById(R.id.view_bg).getVisibility());
        // A pick closed without confirming is dropped, so reopening still shows 近7天.
        assertEquals("[近7天]", filter(R.id.ll_limit_time, "近30天", 0));
        // Reset after picking 近30天 restores the unfiltered list.
        assertEquals("[近7天]", filter(R.id.ll_limit_time, "近30天", R.id.tv_reset));
        await(ALL);
    }

    @Test
    public void carFilterOffersThePlatesOrSaysThereAreNone() {
        ApiData.load(db -> {
            JsonArray orders = db.getAsJsonArray("orders");
            orders.remove(orders.size() - 1); // lisi's only trip
        });
        signIn("lisi", "lisi8888");
        open();
        // Request code 10041 with an empty BaseBean is handled as a plate list with no data.
        act.getSuccess(10041, new BaseBean<>()); // a plate list answered without data
        act.findViewById(R.id.ll_limit_car).performClick();
        assertEquals("暂无可选车辆", ShadowToast.getTextOfLatestToast());
        // The tap only shows the toast and opens no popup.
        assertNull(popup());

        signIn("zhangsan", "abc123");
        open();
        // until the plates have come, a tap only says there are none
        waitUntil(() -> {
            act.findViewById(R.id.ll_limit_car).performClick();
            return popup() != null && popup().isShowing();
        });
        popup().dismiss();
        filter(R.id.ll_limit_car, "京B54321", R.id.tv_confirm);
        // Only D0991 uses plate 京B54321.
        await("[D0991] 合计里程：34.70km");
        filter(R.id.ll_limit_car, "京A12345", R.id.tv_reset);
        await(ALL);
    }
}
