/*
 * Holder of the driver's profile and car data. UserInfoManager keeps one instance in memory and as
 * JSON in SharedPreferences, so a change made through these setters only survives a restart once
 * the object is passed to UserInfoManager.setUserInfo again.
 */
package com.teldevex.beanlib.user;

/**
 * The driver, his car and its factory as login, getInfo and the factory lookup return them.
 */
public class UserInfoModel {
    /**
     * token decides the login state: UserInfoManager.isLogin is true only when it is non-empty.
     * While logged in, MyTools.putCommonValue adds it to the request JSON and to the sign.
     */
    private String token;
    private String driverName;
    private String driverTel;
    /**
     * Unlike driverName and driverTel, headUrl, idCard and qualificationCertificate have setters,
     * so they can be replaced locally without fetching a new model.
     */
    private String headUrl;
    private String externalFlg;
    private String license;
    private String idCard;
    private String qualificationCertificate;
    private String serviceTel;
    private String systemCalls;
    private String receive;
    private String maintenance;
    /**
     * flg and time have getters only, so they change only when a whole new model replaces this
     * one.
     */
    private String flg;
    private String orderNum;
    private String time;
    /**
     * carId through axisNums describe the current car. All of them except vehicleSize and width
     * can be set, and every size and weight is kept as a string.
     */
    private String carId;
    private String carLicense;
    private String vehicleSize;
    private String weight;
    private String loads;
    private String length;
    private String width;
    private String height;
    private String axisNums;
    /**
     * lat and lng are the only numeric fields and have no setters. They read 0.0 if never filled.
     */
    private double lat;
    private double lng;

    public String getToken() {
        return token;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverTel() {
        return driverTel;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getExternalFlg() {
        return externalFlg;
    }

    public String getLicense() {
        return license;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getQualificationCertificate() {
        return qualificationCertificate;
    }

    public void setQualificationCertificate(String qualificationCertificate) {
        this.qualificationCertificate = qualificationCertificate;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }

    public String getSystemCalls() {
        return systemCalls;
    }

    public void setSystemCalls(String systemCalls) {
        this.systemCalls = systemCalls;
    }

    public String getReceive() {
        return receive;
    }

    public void setReceive(String receive) {
        this.receive = receive;
    }

    public String getMaintenance() {
        return maintenance;
    }

    public void setMaintenance(String maintenance) {
        this.maintenance = maintenance;
    }

    public String getFlg() {
        return flg;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getTime() {
        return time;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarLicense() {
        return carLicense;
    }

    public void setCarLicense(String carLicense) {
        this.carLicense = carLicense;
    }

    public String getVehicleSize() {
        return vehicleSize;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getLoads() {
        return loads;
    }

    public void setLoads(String loads) {
        this.loads = loads;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getAxisNums() {
        return axisNums;
    }

    public void setAxisNums(String axisNums) {
        this.axisNums = axisNums;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
