/*
 * Data holder for one hot deal on the products screen, filled by Gson through the SerializedName
 * keys and read only through getters.
 */
package com.ixlara.jay.obs.Product.model;

import com.google.gson.annotations.SerializedName;

/**
 * One card of the products screen's hot deals. Gson fills it from the backend's JSON.
 */
public class HotDeal {
    /**
     * A missing key leaves the field at Gson's default: 0 for the id and null for the strings.
     */
    @SerializedName("products_id")
    private int productsId;
    @SerializedName("products_name")
    private String productsName;
    @SerializedName("brand_name")
    private String brandName;
    @SerializedName("hot_deals_image")
    private String hotDealsImage;
    /**
     * The price and the end time are kept as the backend's text; nothing here parses them into
     * numbers or times.
     */
    @SerializedName("deal_price")
    private String dealPrice;
    @SerializedName("hot_deals_end_time")
    private String hotDealsEndTime;
    @SerializedName("hot_deals_description")
    private String hotDealsDescription;

    public int getProductsId() {
        return productsId;
    }

    public String getProductsName() {
        return productsName;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getHotDealsImage() {
        return hotDealsImage;
    }

    public String getDealPrice() {
        return dealPrice;
    }

    public String getHotDealsEndTime() {
        return hotDealsEndTime;
    }

    public String getHotDealsDescription() {
        return hotDealsDescription;
    }
}
