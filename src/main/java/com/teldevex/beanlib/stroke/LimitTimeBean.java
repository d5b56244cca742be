package com.teldevex.beanlib.stroke;

/**
 * A time filter of the mileage statistics: title shown, type sent ("" for all), check selected.
 */
public class LimitTimeBean {
    private String title;
    private String type;
    private boolean check;

    public LimitTimeBean(String title, String type, boolean check) {
        this.title = title;
        this.type = type;
        this.check = check;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
