/*
 * Data holder for one dashboard hot deal, filled by Gson through the SerializedName keys and read
 * only through getters.
 */
package com.ixlara.jay.obs.BaseClasses.Model;

import com.google.gson.annotations.SerializedName;

/**
 * One hot deal of the dashboard's strip. Gson fills it from the backend's JSON.
 */
public class HotDealsHome {
    @SerializedName("products_id")
    private int productsId;
    @SerializedName("products_name")
    private String productsName;
    @SerializedName("hot_deals_image")
    private String hotDealsImage;
    /**
     * Price and discount are held as text and shown as the backend sends them; nothing here parses
     * them.
     */
    @SerializedName("deal_price")
    private String dealPrice;
    @SerializedName("deal_discount")
    private String dealDiscount;
    /**
     * When a key is missing from the JSON, Gson leaves the field at its default: 0, null or false.
     */
    @SerializedName("is_wished")
    private boolean isWished;

    public int getProductsId() {
        return productsId;
    }

    public String getProductsName() {
        return productsName;
    }

    public String getHotDealsImage() {
        return hotDealsImage;
    }

    public String getDealPrice() {
        return dealPrice;
    }

    public String getDealDiscount() {
        return dealDiscount;
    }

    public boolean getIsWished() {
        return isWished;
    }
}
