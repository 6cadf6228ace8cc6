/*
 * Sets up the bottom tabs and three lists: categories shown vertically, hot deals horizontally and
 * search results vertically. It then starts two independent loads, one for categories and one for
 * hot deals. Each list object is the one its adapter holds, and GET_LIST refills it in place. The
 * search box runs a third GET_LIST only when the keyboard's search action fires, and each reply
 * replaces that list's whole contents.
 */
package com.ixlara.jay.obs.Product.Navigation.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlara.jay.obs.BaseClasses.Api.BaseApi;
import com.ixlara.jay.obs.BaseClasses.Api.OBSRequest;
import com.ixlara.jay.obs.BaseClasses.Api.OnResponse;
import com.ixlara.jay.obs.BaseClasses.Navigation.Core.CoreActivity;
import com.ixlara.jay.obs.Product.Adpter.HotDealProductAdper;
import com.ixlara.jay.obs.Product.Adpter.ProductAdpter;
import com.ixlara.jay.obs.Product.Adpter.SearchAdpter;
import com.ixlara.jay.obs.Product.model.HotDeal;
import com.ixlara.jay.obs.Product.model.ProductModel;
import com.ixlara.jay.obs.Product.model.ProductsImage;
import com.ixlara.jay.obs.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Products tab: the categories with their products, the hot deals, and a search box whose search
 * action lists the matching products.
 */
public class ProductMainActivity extends CoreActivity {

    /**
     * Each of these lists is handed to its adapter below and must stay the same object, since
     * GET_LIST clears and refills it.
     */
    private final ArrayList<ProductModel> productModels = new ArrayList<>();
    private final List<HotDeal> hotDeals = new ArrayList<>();
    private final List<ProductsImage> productsImages = new ArrayList<>();
    private ProductAdpter productAdpter;
    private HotDealProductAdper hotDealProductAdper;
    private SearchAdpter searchAdpter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_main);
        initBottomTab();
        // Index 1 marks the second tab, counting from 0.
        setBottomTabSelected(1);

        productAdpter = new ProductAdpter(this, productModels);
        setList(R.id.rv_category, LinearLayoutManager.VERTICAL, productAdpter);
        hotDealProductAdper = new HotDealProductAdper(this, hotDeals);
        setList(R.id.rv_hot_deal_product, LinearLayoutManager.HORIZONTAL, hotDealProductAdper);
        searchAdpter = new SearchAdpter(this, productsImages);
        setList(R.id.rv_search, LinearLayoutManager.VERTICAL, searchAdpter);

        final EditText edt_search = findViewById(R.id.edt_search);
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The typed text is encoded for a URL, so red shoes becomes red%20shoes. The
                    // request then goes to the base URL plus Search?keyword=red%20shoes and reads
                    // the Search array.
                    GET_LIST("Search?keyword=" + Uri.encode(edt_search.getText().toString()), "Search",
                            new TypeToken<List<ProductsImage>>() {
                            }.getType(), productsImages, searchAdpter);
                    // Returning true consumes the search action.
                    return true;
                }
                // Any other action is left to the default handling.
                return false;
            }
        });

        // The two loads run at the same time and can finish in either order, since each writes
        // only its own list and adapter.
        GET_LIST("Product", "Product", new TypeToken<List<ProductModel>>() {
        }.getType(), productModels, productAdpter);
        GET_LIST("HotDeals", "HotDeals", new TypeToken<List<HotDeal>>() {
        }.getType(), hotDeals, hotDealProductAdper);
    }

    private void setList(int id, int orientation, RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = findViewById(id);
        // false keeps the items in normal, not reversed, order.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, orientation, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fetches the path, reads the array under key into the adapter's own list and redraws it.
     */
    private <T> void GET_LIST(String path, final String key, final Type type, final List<T> list,
                              final RecyclerView.Adapter adapter) {
        String url = BaseApi.postObsAPI(path);
        new OBSRequest(this, url, Request.Method.GET, true, new JSONObject(), new OnResponse() {
            @Override
            public void onSuccess(String response, int statusCode) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The Type must describe the same element class as list, since T is only
                    // checked at compile time; a mismatched Type would put objects of another
                    // class into the list.
                    List<T> items = new Gson().fromJson(jsonObject.getJSONArray(key).toString(), type);
                    // Cleared only after parsing succeeds, so a reply without the key leaves the
                    // old items showing.
                    list.clear();
                    list.addAll(items);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Errors change nothing, so the list keeps its previous contents.
            @Override
            public void onError(String response, int statusCode) {
            }
        }).makeRegisterJsonObjectRequest(new HashMap<String, String>());
    }
}
