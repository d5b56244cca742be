/*
 * Carries the servicePub string returned by RemoteService.getPublicSign.
 */
package com.teldevex.beanlib.user;

public class SignBean {
    private String servicePub;

    public String getServicePub() {
        return servicePub;
    }

    public void setServicePub(String servicePub) {
        this.servicePub = servicePub;
    }
}
