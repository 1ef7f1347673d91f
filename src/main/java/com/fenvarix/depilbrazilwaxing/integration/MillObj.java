/*
 * Holds strings for either one receipt service with its price, or one row of account amounts as
 * LastReceiptDB reads it. Only services, the gift card balance and loyalty points have getters.
 */
package com.fenvarix.depilbrazilwaxing.integration;

/** A service of the last receipt, or a stored row of account amounts. */
public class MillObj {

    /**
     * services and servicePrice describe one receipt line.
     */
    private String services;
    private String servicePrice;
    /**
     * id and the fields after it mirror the columns of the myaccount table, where id is the row
     * key that LastReceiptDB.update matches on.
     */
    private String id;
    private String giftCardBal;
    private String loyaltyPts;
    private String subTotal;
    private String total;
    private String tax;
    private String tender;

    public String getServices() {
        return services;
    }

    public void setServices(String services) {
        this.services = services;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGiftCardBal() {
        return giftCardBal;
    }

    public void setGiftCardBal(String giftCardBal) {
        this.giftCardBal = giftCardBal;
    }

    public String getLoyaltyPts() {
        return loyaltyPts;
    }

    public void setLoyaltyPts(String loyaltyPts) {
        this.loyaltyPts = loyaltyPts;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public void setTender(String tender) {
        this.tender = tender;
    }
}
