/*
 * Sets up the drawer and bottom tabs, builds the banner pager and two horizontal product strips
 * with empty data, then fetches the Dashboard JSON once and fills all three. The adapters are
 * fields so that the response callback can reach them. homeProducts is the very list the products
 * adapter holds, so it is refilled in place, while the hot deals reach their adapter through
 * notifyData.
 */
package com.ixlara.jay.obs.BaseClasses.Navigation.Activity;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlara.jay.obs.BaseClasses.Adpter.FirstProduct;
import com.ixlara.jay.obs.BaseClasses.Adpter.ImagePagerAdapter;
import com.ixlara.jay.obs.BaseClasses.Adpter.SecondHomeProduct;
import com.ixlara.jay.obs.BaseClasses.Api.BaseApi;
import com.ixlara.jay.obs.BaseClasses.Api.OBSRequest;
import com.ixlara.jay.obs.BaseClasses.Api.OnResponse;
import com.ixlara.jay.obs.BaseClasses.Model.HomeProduct;
import com.ixlara.jay.obs.BaseClasses.Model.HotDealsHome;
import com.ixlara.jay.obs.BaseClasses.Navigation.Core.CoreActivity;
import com.ixlara.jay.obs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen: the drawer, the endless banner, the hot-deals strip and the products strip, filled
 * from the Dashboard endpoint.
 */
public class DashBoardActivity extends CoreActivity {

    private ImagePagerAdapter imagePagerAdapter;
    private FirstProduct firstProduct;
    private SecondHomeProduct secondHomeProduct;
    private final List<HomeProduct> homeProducts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        setBaseActivity(this);
        setDrawerLayout(findViewById(R.id.drawer_layout));
        setNavigationView(findViewById(R.id.nav_view));
        ImageView imgMenu = findViewById(R.id.img_menu);
        SetImageMenuShow(imgMenu);
        setSliderDashboard(R.menu.menu_drawer);
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuClick();
            }
        });
        initBottomTab();
        // Tab indexes start at 0, so the home screen marks the first tab.
        setBottomTabSelected(0);

        imagePagerAdapter = new ImagePagerAdapter(this);
        ((ViewPager) findViewById(R.id.pager_banner)).setAdapter(imagePagerAdapter);
        firstProduct = new FirstProduct(this, new ArrayList<HotDealsHome>());
        setList(R.id.rv_hot_deals, firstProduct);
        secondHomeProduct = new SecondHomeProduct(this, homeProducts);
        setList(R.id.rv_home_products, secondHomeProduct);
        // Called last, once every adapter exists, since the callback writes to all three.
        GET_DASHBOARD();
    }

    /**
     * Gives a RecyclerView a horizontal LinearLayoutManager in normal order, then its adapter.
     */
    private void setList(int id, RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void GET_DASHBOARD() {
        String url = BaseApi.postObsAPI("Dashboard");
        new OBSRequest(this, url, Request.Method.GET, true, new JSONObject(), new OnResponse() {
            @Override
            public void onSuccess(String response, int statusCode) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Gson gson = new Gson();
                    // The slider array is read as a plain list of strings for the banner pager.
                    List<String> slider = gson.fromJson(jsonObject.getJSONArray("slider").toString(),
                            new TypeToken<List<String>>() {
                            }.getType());
                    imagePagerAdapter.setDataList(slider);
                    List<HotDealsHome> hotDeals = gson.fromJson(jsonObject.getJSONArray("hot_deals").toString(),
                            new TypeToken<List<HotDealsHome>>() {
                            }.getType());
                    firstProduct.notifyData(hotDeals);
                    List<HomeProduct> products = gson.fromJson(jsonObject.getJSONArray("products").toString(),
                            new TypeToken<List<HomeProduct>>() {
                            }.getType());
                    // Cleared and refilled rather than replaced, because the adapter keeps a
                    // reference to this same list object.
                    homeProducts.clear();
                    homeProducts.addAll(products);
                    secondHomeProduct.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On failure nothing changes, so the strips keep whatever they showed.
            @Override
            public void onError(String response, int statusCode) {
            }
        }).makeRegisterJsonObjectRequest(new HashMap<String, String>());
    }
}
