package com.ixlara.jay.obs.Product.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * One category with its products. Gson fills it from the backend's JSON.
 */
public class ProductModel {
    @SerializedName("category_name")
    private String categoryName;
    /**
     * A category sent without products leaves this null, not an empty list.
     */
    @SerializedName("products")
    private List<Product> products;

    public String getCategoryName() {
        return categoryName;
    }

    public List<Product> getProducts() {
        return products;
    }
}
