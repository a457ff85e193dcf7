/*
 * Plain holder for payment data. Every field is a String that stays null until set, and the
 * getters return exactly what the setters stored, with no checking or conversion.
 */
package com.selrorix.galtenex.lib.im.model;

/**
 * 支付信息：微信支付签名字段或支付宝订单串，以及订单号
 */
public class PayInfoModel {
    private String noncestr;
    private String payPackage;
    private String prePayId;
    private String sign;
    /**
     * Kept as text, not a number; nothing here parses it.
     */
    private String timestamp;
    /**
     * The order number, set apart from the signing fields and the info string.
     */
    private String orderId;
    private String info;

    /**
     * The no-argument constructor lets the object start empty and be filled through the setters.
     */
    public PayInfoModel() {
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getPayPackage() {
        return payPackage;
    }

    public void setPayPackage(String payPackage) {
        this.payPackage = payPackage;
    }

    public String getPrePayId() {
        return prePayId;
    }

    public void setPrePayId(String prePayId) {
        this.prePayId = prePayId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
