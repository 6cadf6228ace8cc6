/*
 * Data holder for one product inside a category, filled by Gson through the SerializedName keys;
 * the wish flag is the only field that can change after parsing.
 */
package com.ixlara.jay.obs.Product.model;

import com.google.gson.annotations.SerializedName;

/**
 * One product of a category. Gson fills it from the backend's JSON.
 */
public class Product {
    @SerializedName("products_id")
    private int productsId;
    @SerializedName("products_name")
    private String productsName;
    @SerializedName("product_image")
    private String productImage;
    @SerializedName("products_price")
    private String productsPrice;
    @SerializedName("is_wished")
    private boolean isWished;

    public int getProductsId() {
        return productsId;
    }

    public String getProductsName() {
        return productsName;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductsPrice() {
        return productsPrice;
    }

    public boolean getIsWished() {
        return isWished;
    }

    /**
     * Changes only the in-memory flag; nothing here sends it to the backend.
     */
    public void setIsWished(boolean isWished) {
        this.isWished = isWished;
    }
}
