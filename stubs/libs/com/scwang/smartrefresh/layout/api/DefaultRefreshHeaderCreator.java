// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): makes the header view every refresh layout shows.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;
import android.view.View;

public interface DefaultRefreshHeaderCreator {
    View createRefreshHeader(Context context, RefreshLayout layout);
}
