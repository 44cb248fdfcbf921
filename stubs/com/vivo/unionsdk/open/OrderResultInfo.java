/*
 * Stand-in for the vivo union SDK (sign-in and billing service): the outcome of one payment.
 */
package com.vivo.unionsdk.open;

public class OrderResultInfo {
    private final String cpOrderNumber;
    private final String transNo;
    private final String orderStatus;
    private final int resultCode;

    OrderResultInfo(String cpOrderNumber, String transNo, String orderStatus, int resultCode) {
        this.cpOrderNumber = cpOrderNumber;
        this.transNo = transNo;
        this.orderStatus = orderStatus;
        this.resultCode = resultCode;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return cpOrderNumber + "/" + transNo + "/" + orderStatus;
    }
}
