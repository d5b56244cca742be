/*
 * Checks the abnormal-trip list, whose rows are day headers and trip rows, where a trip row opens
 * ErrStrokeDetailAct with its code and SmartRefreshLayout drives the paging. The test data gets 20
 * copies of D0982, so the list spans more than one page. A load-more appends the rest, and a
 * refresh goes back to page one.
 */
package com.teldevex.driver.stroke;

import static com.teldevex.driver.TestSupport.signIn;
import static com.teldevex.driver.TestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.teldevex.beanlib.store.ErrorStokeBean;
import com.teldevex.driver.ApiData;
import com.teldevex.driver.AppTestRunner;
import com.teldevex.driver.R;
import com.teldevex.driver.stroke.adapter.ErrStokerAdapter;
import com.teldevex.driver.stroke.item.StrokeMultiItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class ErrorStrokeActTest {

    @Test
    public void abnormalTripsUnderDayHeadersPageAndOpenTheirDetail() {
        ApiData.load(db -> ApiData.copies(db, "D0982", "E", 20));
        signIn("zhangsan", "abc123");
        ErrorStrokeAct act = Robolectric.buildActivity(ErrorStrokeAct.class).setup().get();
        RecyclerView list = act.findViewById(R.id.recycle_view);
        ErrStokerAdapter adapter = (ErrStokerAdapter) list.getAdapter();
        waitUntil(() -> adapter.getItemCount() > 0);
        shadowOf(act).clearNextStartedActivities();
        List<String> codes = codes(adapter.getData());
        // The copies are named from the "E" prefix, and E01 follows the three base trips.
        assertEquals("[D0980, D0981, D0982, E01]", codes.subList(0, 4).toString());
        // Rows that are not trips are day headers, and the first page has 15 of them.
        assertEquals(15, adapter.getData().size() - codes.size());

        // Position 0 is a day header, so position 1 is the first trip, D0980, shown with its
        // abnormal state.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("错装线下货物", ((TextView) row.findViewById(R.id.item_tv_km)).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick(); // a day header opens nothing
        assertNull(shadowOf(act).getNextStartedActivity());
        row.performClick();
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(ErrStrokeDetailAct.class.getName() + " D0980", detail.getComponent().getClassName() + " "
                + detail.getStringExtra("key_code"));

        SmartRefreshLayout refresh = act.findViewById(R.id.refresh_layout);
        assertTrue(refresh.autoLoadMore());
        waitUntil(() -> codes(adapter.getData()).size() > codes.size());
        // The 3 base trips plus 20 copies give 23, so every page has been loaded.
        assertEquals(23, codes(adapter.getData()).size());
        // This returns false because no further page remains to load.
        assertFalse(refresh.autoLoadMore());
        // the load-more has ended, so a pull down loads page 1 again
        assertTrue(refresh.autoRefresh());
        waitUntil(() -> codes(adapter.getData()).size() == codes.size());
    }

    private static List<String> codes(List<StrokeMultiItem> rows) {
        List<String> codes = new ArrayList<>();
        for (StrokeMultiItem row : rows) {
            // Type 1 marks trip rows; header rows carry no trip bean.
            if (row.getItemType() == 1) {
                codes.add(row.<ErrorStokeBean>getObj().getDeliveryDetailCode());
            }
        }
        return codes;
    }
}
