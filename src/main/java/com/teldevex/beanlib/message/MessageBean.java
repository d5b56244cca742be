/*
 * Data holder for one home message. It is Serializable, and isread is the only field with a
 * setter, so it is the one value that can change after the object is filled.
 */
package com.teldevex.beanlib.message;

import java.io.Serializable;

/**
 * One home message; type 1 to 4 picks the screen it opens, isread is "0" or "1".
 */
public class MessageBean implements Serializable {
    private String oid;
    private String type;
    private String typeStr;
    private String title;
    private String content;
    private String time;
    /**
     * This is a string, so compare it with "0" and "1" rather than treating it as a boolean.
     */
    private String isread;
    private String deliveryDetailCode;

    public String getOid() {
        return oid;
    }

    public String getType() {
        return type;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getDeliveryDetailCode() {
        return deliveryDetailCode;
    }
}
