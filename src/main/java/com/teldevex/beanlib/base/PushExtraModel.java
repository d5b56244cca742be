package com.teldevex.beanlib.base;

/**
 * The push extras JSON; type "01" is a new order.
 */
public class PushExtraModel {
    private String type;

    public String getType() {
        return type;
    }
}
