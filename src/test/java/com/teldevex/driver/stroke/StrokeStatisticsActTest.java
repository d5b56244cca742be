package com.teldevex.driver.stroke;

import static com.teldevex.driver.TestSupport.signIn;
import static com.teldevex.driver.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.teldevex.beanlib.stroke.LimitTimeBean;
import com.teldevex.beanlib.stroke.StrokeBean;
import com.teldevex.driver.ApiData;
import com.teldevex.driver.AppTestRunner;
import com.teldevex.driver.R;
import com.teldevex.driver.stroke.adapter.LimitTimeAdapter;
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
    private StrokeStatisticsAct act;
    private StrokeAdapter adapter;

    private void open() {
        act = Robolectric.buildActivity(StrokeStatisticsAct.class).setup().get();
        adapter = (StrokeAdapter) ((RecyclerView) act.findViewById(R.id.recycle_view)).getAdapter();
        waitUntil(() -> adapter.getItemCount() > 0);
        shadowOf(act).clearNextStartedActivities();
    }

    private String codes() {
        List<String> codes = new ArrayList<>();
        for (StrokeBean b : adapter.getData()) {
            codes.add(b.getDeliveryDetailCode());
        }
        return codes.toString();
    }

    private String total() {
        RecyclerView list = act.findViewById(R.id.recycle_view);
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_stroker_num)).getText().toString();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the popup's row with this title, then the button. */
    private void choose(String title, int button) {
        RecyclerView rows = popup().getContentView().findViewById(R.id.recycle_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.item_tv_name)).getText().toString())) {
                row.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (button != 0) {
            popup().getContentView().findViewById(button).performClick();
        }
    }

    /** Titles of the checked rows in the open popup. */
    private static String checked() {
        List<String> titles = new ArrayList<>();
        RecyclerView rows = popup().getContentView().findViewById(R.id.recycle_view);
        for (Object o : ((LimitTimeAdapter) rows.getAdapter()).getData()) {
            if (((LimitTimeBean) o).isCheck()) {
                titles.add(((LimitTimeBean) o).getTitle());
            }
        }
        return titles.toString();
    }

    /** Waits for the list the stand-in sends after a filter change. */
    private void awaitList(String codes) {
        waitUntil(() -> codes.equals(codes()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void listsMileageWithItsTotalAndOpensATrip() {
        signIn("zhangsan", "abc123");
        open();
        assertEquals("里程统计", ((TextView) act.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("[D1001, D0990, D0991, D0992, D0993]", codes());
        assertEquals("合计里程：62.60km", total());
        RecyclerView list = act.findViewById(R.id.recycle_view);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("D0990", shadowOf(act).getNextStartedActivity().getStringExtra("key_code"));
    }

    @Test
    public void pagesKeepThePageOneTotalAndStopAtTheLastPage() {
        ApiData.load(db -> ApiData.copies(db, "D0990", "H", 20));
        signIn("zhangsan", "abc123");
        open();
        assertEquals(15, adapter.getData().size());
        assertEquals("合计里程：434.60km", total());
        SmartRefreshLayout refresh = act.findViewById(R.id.refresh_layout);
        assertTrue(refresh.autoLoadMore());
        waitUntil(() -> adapter.getData().size() == 25);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(refresh.autoLoadMore());
        assertEquals("合计里程：434.60km", total());
    }

    @Test
    public void timeFilterConfirmsDropsAnUnconfirmedPickAndResets() {
        signIn("zhangsan", "abc123");
        open();
        act.findViewById(R.id.ll_limit_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[全部]", checked());
        assertEquals(View.VISIBLE, act.findViewById(R.id.view_bg).getVisibility());
        choose("近7天", R.id.tv_confirm);
        awaitList("[D1001, D0990, D0991]");
        assertEquals("合计里程：53.30km", total());
        assertEquals(View.GONE, act.findViewById(R.id.view_bg).getVisibility());

        // a pick closed without confirm is dropped: the popup shows the confirmed choice again
        act.findViewById(R.id.ll_limit_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        choose("近30天", 0);
        popup().dismiss();
        act.findViewById(R.id.ll_limit_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[近7天]", checked());
        choose("近30天", R.id.tv_reset);
        awaitList("[D1001, D0990, D0991, D0992, D0993]");
        assertEquals("合计里程：62.60km", total());
    }

    @Test
    public void carFilterOffersThePlatesOrSaysThereAreNone() {
        ApiData.load(db -> {
            JsonArray orders = db.getAsJsonArray("orders");
            for (int i = orders.size() - 1; i >= 0; i--) {
                if ("lisi".equals(orders.get(i).getAsJsonObject().get("driver").getAsString())) {
                    orders.remove(i);
                }
            }
        });
        signIn("lisi", "lisi8888");
        act = Robolectric.buildActivity(StrokeStatisticsAct.class).setup().get();
        waitUntil(() -> ((RecyclerView) act.findViewById(R.id.recycle_view)).getAdapter().getItemCount() > 0);
        act.findViewById(R.id.ll_limit_car).performClick();
        assertEquals("暂无可选车辆", ShadowToast.getTextOfLatestToast());
        assertNull(popup());

        signIn("zhangsan", "abc123");
        open();
        // until the plates have come, a tap only says there are none
        waitUntil(() -> {
            act.findViewById(R.id.ll_limit_car).performClick();
            return popup() != null && popup().isShowing();
        });
        shadowOf(Looper.getMainLooper()).idle();
        choose("京B54321", R.id.tv_confirm);
        awaitList("[D0991]");
        assertEquals("合计里程：34.70km", total());
        act.findViewById(R.id.ll_limit_car).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        choose("京A12345", R.id.tv_reset);
        awaitList("[D1001, D0990, D0991, D0992, D0993]");
    }
}
