/*
 * Holds one delivery record in private fields behind plain getters and setters, with no
 * validation, defaults or copying. Every String or nested reference starts as null, and each int
 * or double starts at 0. Two fields, change and buyers, share the nested BuyersBean type, which
 * carries a recipient's name, two phones, address, receiving parts, coordinates and product.
 * FactoryBean holds the matching name, phone, address, coordinates and product for a factory.
 * Setters store the reference they are given, so a caller that keeps a nested bean and changes it
 * later also changes this record.
 */
package com.teldevex.beanlib.navigation;

public class DriveDetailBean {

    private String recall;
    private int num;
    private String qrCodeUrl;
    private String replace;
    private String type;
    /**
     * Of the same type as buyers, so it holds a second, complete buyer-shaped record that is
     * separate from buyers.
     */
    private BuyersBean change;
    private String flg;
    private BuyersBean buyers;
    private FactoryBean factory;

    public String getRecall() {
        return recall;
    }

    public void setRecall(String recall) {
        this.recall = recall;
    }

    /**
     * Reads as 0 when never set, so a count of zero cannot be told apart from a missing value.
     */
    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getReplace() {
        return replace;
    }

    public void setReplace(String replace) {
        this.replace = replace;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public BuyersBean getChange() {
        return change;
    }

    public void setChange(BuyersBean change) {
        this.change = change;
    }

    public String getFlg() {
        return flg;
    }

    public void setFlg(String flg) {
        this.flg = flg;
    }

    public BuyersBean getBuyers() {
        return buyers;
    }

    public void setBuyers(BuyersBean buyers) {
        this.buyers = buyers;
    }

    public FactoryBean getFactory() {
        return factory;
    }

    public void setFactory(FactoryBean factory) {
        this.factory = factory;
    }

    /**
     * Static, so it can be created and filled on its own without a DriveDetailBean.
     */
    public static class BuyersBean {

        private String buyersName;
        /**
         * Reads as 0.0 when never set, which looks the same as a real coordinate on the equator.
         */
        private double buyersLat;
        // longitude
        private double buyersLog;
        private String receivingPart1;
        private String buyersAddress;
        /**
         * Tel2 and Tel1 are independent fields; nothing requires Tel1 to be filled before Tel2.
         */
        private String buyersTel2;
        private String buyersTel1;
        private String receivingPart2;
        private String productName;
        /**
         * Both nested types have a deliveryDetailCode and a productName. Nothing here keeps the
         * buyer and factory copies the same, so they can differ.
         */
        private String deliveryDetailCode;

        public String getBuyersName() {
            return buyersName;
        }

        public void setBuyersName(String buyersName) {
            this.buyersName = buyersName;
        }

        public double getBuyersLat() {
            return buyersLat;
        }

        public void setBuyersLat(double buyersLat) {
            this.buyersLat = buyersLat;
        }

        public double getBuyersLog() {
            return buyersLog;
        }

        public void setBuyersLog(double buyersLog) {
            this.buyersLog = buyersLog;
        }

        public String getReceivingPart1() {
            return receivingPart1;
        }

        public void setReceivingPart1(String receivingPart1) {
            this.receivingPart1 = receivingPart1;
        }

        public String getBuyersAddress() {
            return buyersAddress;
        }

        public void setBuyersAddress(String buyersAddress) {
            this.buyersAddress = buyersAddress;
        }

        public String getBuyersTel2() {
            return buyersTel2;
        }

        public void setBuyersTel2(String buyersTel2) {
            this.buyersTel2 = buyersTel2;
        }

        public String getBuyersTel1() {
            return buyersTel1;
        }

        public void setBuyersTel1(String buyersTel1) {
            this.buyersTel1 = buyersTel1;
        }

        public String getReceivingPart2() {
            return receivingPart2;
        }

        public void setReceivingPart2(String receivingPart2) {
            this.receivingPart2 = receivingPart2;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getDeliveryDetailCode() {
            return deliveryDetailCode;
        }

        public void setDeliveryDetailCode(String deliveryDetailCode) {
            this.deliveryDetailCode = deliveryDetailCode;
        }
    }

    /**
     * Unlike BuyersBean it has a single phone field and no receiving parts, so a change to one
     * nested type does not carry over to the other.
     */
    public static class FactoryBean {

        private String productName;
        /**
         * Like the buyer coordinates, this reads as 0.0 until set.
         */
        private double factoryLat;
        private String factoryAddress;
        private String factoryName;
        // longitude
        private double factoryLog;
        private String factoryTel;
        private String deliveryDetailCode;

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public double getFactoryLat() {
            return factoryLat;
        }

        public void setFactoryLat(double factoryLat) {
            this.factoryLat = factoryLat;
        }

        public String getFactoryAddress() {
            return factoryAddress;
        }

        public void setFactoryAddress(String factoryAddress) {
            this.factoryAddress = factoryAddress;
        }

        public String getFactoryName() {
            return factoryName;
        }

        public void setFactoryName(String factoryName) {
            this.factoryName = factoryName;
        }

        public double getFactoryLog() {
            return factoryLog;
        }

        public void setFactoryLog(double factoryLog) {
            this.factoryLog = factoryLog;
        }

        public String getFactoryTel() {
            return factoryTel;
        }

        public void setFactoryTel(String factoryTel) {
            this.factoryTel = factoryTel;
        }

        public String getDeliveryDetailCode() {
            return deliveryDetailCode;
        }

        public void setDeliveryDetailCode(String deliveryDetailCode) {
            this.deliveryDetailCode = deliveryDetailCode;
        }
    }
}
