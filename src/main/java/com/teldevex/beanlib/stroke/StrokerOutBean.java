package com.teldevex.beanlib.stroke;

import java.util.ArrayList;

/**
 * The trips of one day in the trip list.
 */
public class StrokerOutBean {
    private String time;
    private ArrayList<StrokeBean> list;

    public String getTime() {
        return time;
    }

    public ArrayList<StrokeBean> getList() {
        return list;
    }
}
