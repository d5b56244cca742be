package com.teldevex.beanlib.base;

/**
 * Data of checkTask: type "02" means a task waits to be accepted.
 */
public class CheckTaskBean {
    private String type;
    private String deliveryDetailCode;

    public String getType() {
        return type;
    }

    public String getDeliveryDetailCode() {
        return deliveryDetailCode;
    }
}
