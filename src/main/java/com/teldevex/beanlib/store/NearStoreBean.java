/*
 * Read-only, Serializable holder of one rest station. lat and log read 0.0 when they were never
 * filled.
 */
package com.teldevex.beanlib.store;

import java.io.Serializable;

/**
 * A rest station; log is the longitude.
 */
public class NearStoreBean implements Serializable {
    private String name;
    private String address;
    private double lat;
    private double log;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLog() {
        return log;
    }
}
