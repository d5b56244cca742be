package com.teldevex.common.base;

import com.teldevex.common.net.helper.Constance;

import java.util.ArrayList;

/**
 * One page of a list (or one dated group of a grouped list): list, the group's time, the mileage
 * sum, and total, the count of items over all pages.
 */
public class BaseListBean<T> {
    private ArrayList<T> list;
    private String time;
    private String sum;
    private int total;

    public ArrayList<T> getList() {
        return list;
    }

    public String getTime() {
        return time;
    }

    public String getSum() {
        return sum;
    }

    /**
     * More pages follow while the pages up to pageIndex (1-based, PAGE_SIZE each) hold fewer
     * items than total.
     */
    public boolean hasMore(int pageIndex) {
        return pageIndex * Constance.PAGE_SIZE < total;
    }
}
