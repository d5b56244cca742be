package com.teldevex.beanlib.receive;

/**
 * An offered order; time is the answer deadline in epoch milliseconds.
 */
public class ReceiveDetailBean {
    private String productName;
    private String factoryName;
    private String buyersName;
    private long time;

    public String getProductName() {
        return productName;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public String getBuyersName() {
        return buyersName;
    }

    public long getTime() {
        return time;
    }
}
