/*
 * One vivo order as VivoSign signs it: cp order number, extension info, notify url, amount,
 * product name and description, and the buyer's role info.
 */
package com.cmcm.cmplay.pay.util;

public class OrderBean {
    final String cpOrderNumber;
    final String extInfo;
    final String notifyUrl;
    final String orderAmount;
    final String productName;
    final String productDesc;
    final RoleInfoBean roleInfoBean;

    public OrderBean(String cpOrderNumber, String extInfo, String notifyUrl, String orderAmount,
                     String productName, String productDesc, RoleInfoBean roleInfoBean) {
        this.cpOrderNumber = cpOrderNumber;
        this.extInfo = extInfo;
        this.notifyUrl = notifyUrl;
        this.orderAmount = orderAmount;
        this.productName = productName;
        this.productDesc = productDesc;
        this.roleInfoBean = roleInfoBean;
    }
}
