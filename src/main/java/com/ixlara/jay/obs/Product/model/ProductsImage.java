/*
 * Data holder for one search result, filled by Gson; its image comes from the category_image key,
 * and a missing key leaves that field null.
 */
package com.ixlara.jay.obs.Product.model;

import com.google.gson.annotations.SerializedName;

/**
 * One search result. Gson fills it from the backend's JSON.
 */
public class ProductsImage {
    @SerializedName("products_id")
    private int productsId;
    @SerializedName("products_name")
    private String productsName;
    @SerializedName("category_image")
    private String categoryImage;

    public int getProductsId() {
        return productsId;
    }

    public String getProductsName() {
        return productsName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }
}
