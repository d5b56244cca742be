/*
 * Read-only holder of the home header's figures. Every value, counts and mileage included, is a
 * string, so any arithmetic needs parsing first.
 */
package com.teldevex.beanlib.user;

/**
 * Home header figures; flg "0" means no trip in work.
 */
public class HomeHeaderBean {
    private String totalNum;
    private String num;
    private String mileage;
    private String weight;
    private String flg;

    public String getTotalNum() {
        return totalNum;
    }

    public String getNum() {
        return num;
    }

    public String getMileage() {
        return mileage;
    }

    public String getWeight() {
        return weight;
    }

    public String getFlg() {
        return flg;
    }
}
