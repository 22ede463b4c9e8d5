/*
 * Carries the data for one payment request as plain string fields with no validation, parsing or
 * defaults, so every field stays null until its setter is called. Callers fill the object through
 * the setters and read it back through the getters; the price is kept as text and is not converted
 * to a number here.
 */
package com.bradaria.sdkplay.open.info;

/**
 * 功能描述：
 * <p>1. 传递支付信息数据 </p>
 */
public class PayInfo {

    private String payload;
    private String cp_order_id;
    private String notify_url;
    private String pay_sign_type;
    private String pay_sign;
    private String product_id;
    private String productName;
    private String productInfo;
    /**
     * Held as a String exactly as set; no numeric format or currency is enforced, so any
     * conversion is left to the code that reads it.
     */
    private String productPrice;

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getCp_order_id() {
        return cp_order_id;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getPay_sign_type() {
        return pay_sign_type;
    }

    public void setPay_sign_type(String pay_sign_type) {
        this.pay_sign_type = pay_sign_type;
    }

    public String getPay_sign() {
        return pay_sign;
    }

    public void setPay_sign(String pay_sign) {
        this.pay_sign = pay_sign;
    }

    public String getProduct_id() {
        return product_id;
    }

    /**
     * Writes product_id, which getProduct_id reads; the two accessor names do not follow the same
     * pattern.
     */
    public void setProductId(String id){
        product_id = id;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(String productInfo) {
        this.productInfo = productInfo;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

}
