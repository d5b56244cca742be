/*
 * Tests the trip list screen MyStrokeAct, whose MyStokerAdapter mixes day headers and trips. The
 * shared codes helper, also used by other tests, reduces the rows to trip codes so tests can
 * compare order and count. The tests cover navigation from rows and from the button, the empty
 * view that appears only once an answer has arrived, and paging through SmartRefreshLayout,
 * including a failed page that is then retried.
 */
package com.teldevex.driver.stroke;

import static com.teldevex.driver.TestSupport.signIn;
import static com.teldevex.driver.TestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.teldevex.beanlib.base.BaseBean;
import com.teldevex.beanlib.stroke.StrokeBean;
import com.teldevex.common.utils.SPUtil;
import com.teldevex.driver.ApiData;
import com.teldevex.driver.AppTestRunner;
import com.teldevex.driver.R;
import com.teldevex.driver.stroke.adapter.MyStokerAdapter;
import com.teldevex.driver.stroke.item.StrokeMultiItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class MyStrokeActTest {

    /** Codes of the trip rows (type 1; type 0 are the day headers). */
    static List<String> codes(List<StrokeMultiItem> rows) {
        // Header rows are skipped, so the result's size counts trips only, and the total rows
        // minus this size gives the header count.
        List<String> codes = new ArrayList<>();
        for (StrokeMultiItem row : rows) {
            if (row.getItemType() == 1) {
                codes.add(row.<StrokeBean>getObj().getDeliveryDetailCode());
            }
        }
        return codes;
    }

    @Test
    public void tripsUnderDayHeadersOpenTheirDetailAndTheAbnormalTrips() {
        signIn("zhangsan", "abc123");
        MyStrokeAct act = Robolectric.buildActivity(MyStrokeAct.class).setup().get();
        RecyclerView list = act.findViewById(R.id.recycle_view);
        MyStokerAdapter adapter = (MyStokerAdapter) list.getAdapter();
        waitUntil(() -> adapter.getItemCount() > 0);
        shadowOf(act).clearNextStartedActivities();

        // The first header holds the day of D1001, which the test data dates 40 minutes before
        // now, formatted as yyyy-MM-dd.
        Date d1001 = new Date(System.currentTimeMillis() - 40 * 60000L);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(d1001), adapter.getData().get(0).getObj());
        assertEquals("[D1001, D0990, D0991, D0992, D0993]", codes(adapter.getData()).toString());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // On this screen item_tv_km shows the trip's status text, "进行中" for D1001.
        assertEquals("进行中", ((TextView) row.findViewById(R.id.item_tv_km)).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(shadowOf(act).getNextStartedActivity());
        row.performClick();
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(StrokeDetailAct.class.getName() + " D1001", detail.getComponent().getClassName() + " "
                + detail.getStringExtra("key_code"));
        // The tv_right button opens the abnormal-trip list.
        act.findViewById(R.id.tv_right).performClick();
        assertEquals(ErrorStrokeAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyViewOnlyOnceTheAnswerCame() {
        ApiData.load(db -> db.add("orders", new JsonArray()));
        signIn("zhangsan", "abc123");
        // Only create runs, so the activity is not yet resumed and the list must still be empty,
        // without the empty view.
        ActivityController<MyStrokeAct> controller = Robolectric.buildActivity(MyStrokeAct.class).create();
        MyStokerAdapter adapter = (MyStokerAdapter) ((RecyclerView) controller.get().findViewById(R.id.recycle_view)).getAdapter();
        assertEquals(0, adapter.getItemCount());
        controller.start().postCreate(null).resume().visible();
        // The one item is the empty view, shown after the answer with no orders arrived.
        waitUntil(() -> adapter.getItemCount() == 1);
        assertEquals("暂无行程", ((TextView) adapter.getEmptyView().findViewById(R.id.tv_desc)).getText().toString());
        // Request code 10025 with an empty BaseBean is handled as an answer carrying no data, and
        // the list stays at the single empty view.
        controller.get().getSuccess(10025, new BaseBean<>()); // an answer without data
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void loadMoreAppendsRetriesAFailedPageAndStopsRefreshReplaces() {
        ApiData.load(db -> ApiData.copies(db, "D0990", "H", 20));
        signIn("zhangsan", "abc123");
        Context app = RuntimeEnvironment.getApplication();
        MyStrokeAct act = Robolectric.buildActivity(MyStrokeAct.class).setup().get();
        SmartRefreshLayout refresh = act.findViewById(R.id.refresh_layout);
        MyStokerAdapter adapter = (MyStokerAdapter) ((RecyclerView) act.findViewById(R.id.recycle_view)).getAdapter();
        waitUntil(() -> adapter.getItemCount() > 0);
        int firstPage = codes(adapter.getData()).size();
        // 15 of the first page's rows are day headers.
        assertEquals(15, adapter.getData().size() - firstPage);

        // a stale key on the device makes the stand-in refuse the sign of the next page
        Object key = SPUtil.get(app, "key_pub_service", "");
        // A wrong key makes the next page's request fail with a signature error toast, and the
        // list is left unchanged.
        SPUtil.put(app, "key_pub_service", "stale");
        assertTrue(refresh.autoLoadMore());
        waitUntil(() -> "签名错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(firstPage, codes(adapter.getData()).size());
        // Puts the saved key back so the retried load-more succeeds.
        SPUtil.put(app, "key_pub_service", key);
        assertTrue(refresh.autoLoadMore());
        waitUntil(() -> codes(adapter.getData()).size() > firstPage);
        // 25 distinct codes, equal to the 25 codes in all, are the 5 base trips plus 20 copies,
        // and none is appended twice after the failed attempt.
        assertEquals(25, new HashSet<>(codes(adapter.getData())).size());
        assertEquals(25, codes(adapter.getData()).size());
        assertFalse(refresh.autoLoadMore());

        assertTrue(refresh.autoRefresh());
        // Refresh replaces the list with page one instead of adding to it.
        waitUntil(() -> codes(adapter.getData()).size() == firstPage);
    }
}
