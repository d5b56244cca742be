/*
 * Keeps a view's height equal to the bottom edge of the window's visible frame, so the view
 * shrinks when the soft keyboard covers the lower part of the window. assistActivity attaches a
 * global-layout listener to the view. Each layout pass recomputes the usable height; only when it
 * changes does the listener write it into the layout params and request a new layout. The listener
 * holds the helper, so the helper lives as long as the view's tree observer keeps it.
 */
package com.teldevex.common.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class AndroidBug5497Workaround {
    
    /**
     * A null view attaches nothing, and the created object is simply dropped.
     */
    public static void assistActivity (View content) {
        new AndroidBug5497Workaround(content);
    }

    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass applies the height unless the bottom edge is 0.
     */
    private int usableHeightPrevious;
    private ViewGroup.LayoutParams frameLayoutParams;

    private AndroidBug5497Workaround (View content) {
        if(content!=null){
            mChildOfContent = content;
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout () {
                            possiblyResizeChildOfContent();
                        }
                    });
            // Captured once; if the view later gets a new LayoutParams object, this method keeps
            // writing to the old one.
            frameLayoutParams = mChildOfContent.getLayoutParams();
        }
    }

    private void possiblyResizeChildOfContent () {
        int usableHeightNow = computeUsableHeight();
        // Writing only on a change stops the requestLayout from triggering endless layout passes.
        if (usableHeightNow != usableHeightPrevious) {
            frameLayoutParams.height = usableHeightNow;
            mChildOfContent.requestLayout();

            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight () {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Uses the bottom coordinate, not the frame height, so the area above the frame's top is
        // included. Example: a frame from 60 to 1200 yields 1200.
        return r.bottom;
    }
}
