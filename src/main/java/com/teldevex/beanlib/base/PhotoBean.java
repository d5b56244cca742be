package com.teldevex.beanlib.base;

/**
 * Data of fileUpPhoto: the URL of the stored picture.
 */
public class PhotoBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
