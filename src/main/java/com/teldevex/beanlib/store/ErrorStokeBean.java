/*
 * Read-only holder of one abnormal trip. All five fields are strings with getters only, time
 * included, so nothing here parses or formats them.
 */
package com.teldevex.beanlib.store;

/**
 * One abnormal trip of the abnormal-trip list.
 */
public class ErrorStokeBean {
    private String deliveryDetailCode;
    private String factoryName;
    private String buyersName;
    private String remark;
    private String time;

    public String getDeliveryDetailCode() {
        return deliveryDetailCode;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public String getBuyersName() {
        return buyersName;
    }

    public String getRemark() {
        return remark;
    }

    public String getTime() {
        return time;
    }
}
