package com.teldevex.beanlib.stroke;

/**
 * A plate of the driver's cars; check is the filter popup's selection.
 */
public class LimitCarBean {
    private String license;
    private boolean check;

    public String getLicense() {
        return license;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
