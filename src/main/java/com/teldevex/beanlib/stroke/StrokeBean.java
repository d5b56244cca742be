/*
 * Holds one trip or waybill record as plain strings; RemoteService returns it from the trip-detail
 * and mileage-list calls. Most members are independent getter/setter pairs with no checks or
 * conversion. The exception is getChangeReason, which derives a display label from flg instead of
 * storing one. Changes to a delivery are kept as a nested list of ChangeBean.
 */
package com.teldevex.beanlib.stroke;

import java.util.ArrayList;

public class StrokeBean {
    private String type;
    /**
     * This field is public, unlike the others, so it can be read or changed directly as well as
     * through getQrCodeUrl and setQrCodeUrl.
     */
    public String qrCodeUrl;
    private String license;

    private String completeTime;
    private String flg;
    private String productName;
    private String receiveTime;
    /**
     * Mileage and time values are kept as strings, so any arithmetic or date handling must parse
     * them first; each is null until set.
     */
    private String changeMileage;
    private String buyersName;
    private String effectiveMileage;
    private String factoryName;
    private String deliveryDetailCode;
    /**
     * Holds the list reference that setChanges received; getChanges returns that same list, and it
     * stays null until set.
     */
    private ArrayList<ChangeBean> changes;
    private String time;
    private String effectiveMileageSum;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public String getEffectiveMileageSum() {
        return effectiveMileageSum;
    }

    public void setEffectiveMileageSum(String effectiveMileageSum) {
        this.effectiveMileageSum = effectiveMileageSum;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getFlg() {
        return flg;
    }

    public void setFlg(String flg) {
        this.flg = flg;
    }

    public void setChanges(ArrayList<ChangeBean> changes) {
        this.changes = changes;
    }

    public String getDeliveryDetailCode() {
        return deliveryDetailCode;
    }

    public void setDeliveryDetailCode(String deliveryDetailCode) {
        this.deliveryDetailCode = deliveryDetailCode;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public String getBuyersName() {
        return buyersName;
    }

    public void setBuyersName(String buyersName) {
        this.buyersName = buyersName;
    }

    public String getEffectiveMileage() {
        return effectiveMileage;
    }

    public void setEffectiveMileage(String effectiveMileage) {
        this.effectiveMileage = effectiveMileage;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public ArrayList<ChangeBean> getChanges() {
        return changes;
    }

    public String getChangeMileage() {
        return changeMileage;
    }

    public void setChangeMileage(String changeMileage) {
        this.changeMileage = changeMileage;
    }

    /**
     * Derives a label from flg: "06" gives the change-of-destination label and "07" the
     * product-recall label. Any other value, including null, falls through to the normal label.
     * Calling equals on the literal keeps a null flg from throwing.
     */
    public String getChangeReason() {
        if ("06".equals(flg)) {
            return "变更目的地";
        } else if ("07".equals(flg)) {
            return "产品召回";
        } else {
            return "正常";
        }
    }
}
