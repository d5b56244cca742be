/*
 * Wraps any object with an integer row type so the multi-type adapter can pick a layout; types 0
 * to 3 split normal and change rows, each in progress or ended.
 */
package com.teldevex.driver.main;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MainItemEntity implements MultiItemEntity {

    public static int TYPE_CHANGE_END = 2;
    public static int TYPE_CHANGE_ING = 3;

    public static int TYPE_NORMAL_END = 1;
    public static int TYPE_NORMAL_ING = 0;

    private int type;

    /**
     * Unchecked cast to whatever type the caller assigns to; a wrong target type fails only at the
     * caller.
     */
    public <T> T getObj() {
        return (T) obj;
    }

    private Object obj;

    public MainItemEntity(int type, Object obj) {
        this.type = type;
        this.obj = obj;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
