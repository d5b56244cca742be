package com.teldevex.beanlib.base;

/**
 * Data of getVersion; flg "2" is a forced update.
 */
public class UpdateBean {
    private int versionCode;
    private String flg;

    public int getVersionCode() {
        return versionCode;
    }

    public String getFlg() {
        return flg;
    }
}
