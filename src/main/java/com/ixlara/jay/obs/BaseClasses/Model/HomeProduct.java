package com.ixlara.jay.obs.BaseClasses.Model;

import com.google.gson.annotations.SerializedName;

/**
 * One product of the dashboard's products strip. Gson fills it from the backend's JSON.
 */
public class HomeProduct {
    /**
     * The SerializedName keys must match the backend's JSON. A key left out of the JSON leaves its
     * field null, or 0 for the id.
     */
    @SerializedName("products_id")
    private int productsId;
    @SerializedName("products_name")
    private String productsName;
    @SerializedName("product_image")
    private String productImage;

    public int getProductsId() {
        return productsId;
    }

    public String getProductsName() {
        return productsName;
    }

    public String getProductImage() {
        return productImage;
    }
}
