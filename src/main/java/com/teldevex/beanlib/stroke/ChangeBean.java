/*
 * Holds one change entry as two plain strings, a buyer name and an effective mileage; StrokeBean
 * keeps a list of these in its changes field.
 */
package com.teldevex.beanlib.stroke;

public class ChangeBean {

    private String changeBuyersName;
    private String effectiveMileage;

    public String getChangeBuyersName() {
        return changeBuyersName;
    }

    public void setChangeBuyersName(String changeBuyersName) {
        this.changeBuyersName = changeBuyersName;
    }

    public String getEffectiveMileage() {
        return effectiveMileage;
    }

    public void setEffectiveMileage(String effectiveMileage) {
        this.effectiveMileage = effectiveMileage;
    }
}
