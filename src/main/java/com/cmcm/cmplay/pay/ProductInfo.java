/*
 * One product of the game's list: id, title and price amount as the pay backend takes it.
 */
package com.cmcm.cmplay.pay;

public class ProductInfo {
    private final String productId;
    private final String title;
    private final String priceAmount;

    public ProductInfo(String productId, String title, String priceAmount) {
        this.productId = productId;
        this.title = title;
        this.priceAmount = priceAmount;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getPriceAmount() {
        return priceAmount;
    }
}
