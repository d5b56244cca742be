/*
 * Wraps any payload with an int view type so one multi-item adapter can mix date header rows and
 * record rows. Adapters read the type to pick a layout and pull the payload back out through an
 * unchecked generic cast.
 */
package com.teldevex.driver.stroke.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class StrokeMultiItem implements MultiItemEntity {
    private final int type;
    private final Object obj;

    public StrokeMultiItem(int type, Object obj) {
        this.type = type;
        this.obj = obj;
    }

    public static final int TYPE_DATE = 0;
    public static final int TYPE_ITEM = 1;

    @Override
    public int getItemType() {
        return type;
    }

    /**
     * The cast is unchecked, so the type the caller assigns the result to is only verified at that
     * assignment. A mismatch throws a ClassCastException there, not here.
     */
    @SuppressWarnings("unchecked")
    public <T> T getObj() {
        return (T) obj;
    }
}
