/*
 * Checks the products screen against the backend that AppTestCase starts, plus two adapters fed
 * directly with lists built by Gson. productsScreen builds the screen and waits for three
 * categories and three hot deals, and productsOf reaches the product list nested in one category
 * row. The text and heart helpers read a row's label and the drawable behind its wishlist heart.
 * Tests click rows, hearts and the search action, then check started intents, the obs preferences,
 * toasts and row counts.
 */
package com.ixlara.jay.obs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlara.jay.obs.BaseClasses.Common.Pref_Common;
import com.ixlara.jay.obs.Product.Adpter.HotDealProductAdper;
import com.ixlara.jay.obs.Product.Adpter.ProductAdpter;
import com.ixlara.jay.obs.Product.Navigation.Activity.HotDealsDetailActivity;
import com.ixlara.jay.obs.Product.Navigation.Activity.ProductMainActivity;
import com.ixlara.jay.obs.Product.model.HotDeal;
import com.ixlara.jay.obs.Product.model.ProductModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The products screen, search, the wishlist hearts and the detail screen.
 */
public class ProductsTest extends AppTestCase {

    private static String text(View row, int id) {
        // Fails the test with ClassCastException if the view is not a TextView, or
        // NullPointerException if the row lacks the id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int heart(View row) {
        // Returns the drawable resource the heart was set from, either hart_fill or hart_unfill.
        return shadowOf(((ImageView) row.findViewById(R.id.img_wish_hart)).getDrawable()).getCreatedFromResId();
    }

    private static ProductMainActivity productsScreen() throws Exception {
        ProductMainActivity screen = Robolectric.buildActivity(ProductMainActivity.class).setup().get();
        ViewGroup categories = screen.findViewById(R.id.rv_category);
        ViewGroup hotDeals = screen.findViewById(R.id.rv_hot_deal_product);
        // Both lists fill from backend answers, so the screen is only returned once each shows its
        // three rows.
        waitUntil(() -> categories.getChildCount() == 3 && hotDeals.getChildCount() == 3);
        return screen;
    }

    private static ViewGroup productsOf(ProductMainActivity screen, int category) {
        // Each category row holds its own product list, and category is that row's position in
        // rv_category.
        return ((ViewGroup) screen.findViewById(R.id.rv_category)).getChildAt(category).findViewById(R.id.product_adpter_first_product);
    }

    @Test
    public void productsScreenShowsCategoriesAndHotDealsFromTheBackend() throws Exception {
        ProductMainActivity screen = productsScreen();
        // The store tab, position 1, is the active one on this screen.
        assertEquals(R.drawable.store_active, DashboardTest.tabIcon(screen, 1));
        View watches = ((ViewGroup) screen.findViewById(R.id.rv_category)).getChildAt(0);
        assertEquals("Watches", text(watches, R.id.txt_category_name));
        View steelWatch = productsOf(screen, 0).getChildAt(0);
        assertEquals(3, productsOf(screen, 0).getChildCount());
        assertEquals("Steel Watch", text(steelWatch, R.id.strip_product_list_txt_product_name));
        assertEquals("Rs:-  1499", text(steelWatch, R.id.txt_strip_product_list_price));
        // No sign-in happens in this test, and the heart starts unfilled.
        assertEquals(R.drawable.hart_unfill, heart(steelWatch));
        View deal = ((ViewGroup) screen.findViewById(R.id.rv_hot_deal_product)).getChildAt(0);
        assertEquals("Fastrack Sport Watch", text(deal, R.id.txt_brand_name));
        assertEquals("Deal Price:- 799", text(deal, R.id.strip_hot_deal_adpter_deal_price_));
        assertEquals("End Date:- 2026-12-31", text(deal, R.id.strip_hot_deal_adpter_end_Date));
        assertEquals("Water resistant sport watch.", text(deal, R.id.strip_hot_deal_adpte_deal_dec));

        steelWatch.findViewById(R.id.ll_strip_product_list_).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(1, detail.getIntExtra("product_id", 0));
        // Opening a product writes a setsavev entry into the obs preferences even before any
        // wishlist change.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("obs", 0).contains("setsavev"));
        deal.findViewById(R.id.cv_hotdeals).performClick();
        // The hot deal's card opens the detail screen with the product's name, Sport Watch, not
        // the longer text shown in its brand label.
        assertEquals("Sport Watch", shadowOf(screen).getNextStartedActivity().getStringExtra("product_name"));
    }

    @Test
    public void searchListsTheMatchingProducts() throws Exception {
        ProductMainActivity screen = productsScreen();
        EditText search = screen.findViewById(R.id.edt_search);
        ViewGroup results = screen.findViewById(R.id.rv_search);
        // The query is in upper case, yet three products are expected; the third is Gold Watch,
        // with id 3.
        search.setText("WATCH");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> results.getChildCount() == 3);
        assertEquals("Gold Watch", text(results.getChildAt(2), R.id.strip_product_list_txt_product_name));
        results.getChildAt(2).findViewById(R.id.ll_strip_product_list_).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(HotDealsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("product_id", 0));

        // A query with no match must empty the list rather than leave the earlier three rows.
        search.setText("sofa");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> results.getChildCount() == 0);
    }

    @Test
    public void heartsToggleTheProductOnTheUsersWishlist() throws Exception {
        // A fresh account's token is saved before the screen is built, so the wishlist calls run
        // as that account.
        new Pref_Common(RuntimeEnvironment.getApplication()).savePrefString("Authorization_Token", signUp("wish@shop.in"));
        ProductMainActivity screen = productsScreen();
        View bag = productsOf(screen, 1).getChildAt(0);
        // The heart fills only after the backend answers, hence the wait; the toast then reports
        // the addition.
        bag.findViewById(R.id.img_wish_hart).performClick();
        waitUntil(() -> heart(bag) == R.drawable.hart_fill);
        assertEquals("Add to wishlist", ShadowToast.getTextOfLatestToast());
        bag.findViewById(R.id.ll_strip_product_list_).performClick();
        // After the heart was filled, the row click stores setsavev as true.
        assertTrue("the row keeps the new state", RuntimeEnvironment.getApplication().getSharedPreferences("obs", 0).getBoolean("setsavev", false));
        View deal = ((ViewGroup) screen.findViewById(R.id.rv_hot_deal_product)).getChildAt(2);
        // The third hot deal's heart is filled the same way, and the reopened screen shows it is
        // the first product in category 2.
        deal.findViewById(R.id.img_wish_hart).performClick();
        waitUntil(() -> heart(deal) == R.drawable.hart_fill);

        // A new screen loads its hearts from the backend, so both filled states must be stored
        // there, not only in the old rows.
        ProductMainActivity reopened = productsScreen();
        assertEquals("the backend holds the bag", R.drawable.hart_fill, heart(productsOf(reopened, 1).getChildAt(0)));
        assertEquals("and the shoes of the deal", R.drawable.hart_fill, heart(productsOf(reopened, 2).getChildAt(0)));
        // The old screen's bag row still responds, and a second click removes the product and
        // empties the heart.
        bag.findViewById(R.id.img_wish_hart).performClick();
        waitUntil(() -> heart(bag) == R.drawable.hart_unfill);
        assertEquals("Remove from wishlist", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailShowsTheProductItWasOpenedWith() {
        // The detail screen shows product_name as given and product_id as Product #3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotDealsDetailActivity.class)
                .putExtra("product_name", "Gold Watch").putExtra("product_id", 3);
        HotDealsDetailActivity detail = Robolectric.buildActivity(HotDealsDetailActivity.class, intent).setup().get();
        assertEquals("Gold Watch", text(detail.getWindow().getDecorView(), R.id.txt_detail_product_name));
        assertEquals("Product #3", text(detail.getWindow().getDecorView(), R.id.txt_detail_product_id));
    }

    @Test
    public void rowsBlankMissingTexts() {
        // The screen is only used as a context, because the adapters go into a new RecyclerView
        // that is never added to it.
        ProductMainActivity screen = Robolectric.buildActivity(ProductMainActivity.class).setup().get();
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen, LinearLayoutManager.VERTICAL, false));
        // The first deal has a real products_name, Watch, and the second a real brand_name, Acme.
        // Every other field is empty, absent or the text null.
        List<HotDeal> deals = new Gson().fromJson("[{\"products_name\":\"Watch\",\"brand_name\":\"null\",\"deal_price\":\"\","
                + "\"hot_deals_description\":\"null\"},{\"products_name\":\"\",\"brand_name\":\"Acme\",\"deal_price\":\"null\","
                + "\"hot_deals_end_time\":\"\"}]", new TypeToken<List<HotDeal>>() {
        }.getType());
        list.setAdapter(new HotDealProductAdper(screen, deals));
        for (int i = 0; i < 2; i++) {
            View card = list.getChildAt(i);
            // All four labels must be empty on both cards, including prefixes such as Deal
            // Price:-, even though each card has one filled name.
            for (int id : new int[]{R.id.txt_brand_name, R.id.strip_hot_deal_adpter_deal_price_,
                    R.id.strip_hot_deal_adpter_end_Date, R.id.strip_hot_deal_adpte_deal_dec}) {
                assertEquals("", text(card, id));
            }
        }
        // The list holds one category with one product whose name and price are both empty
        // strings.
        ArrayList<ProductModel> categories = new Gson().fromJson("[{\"category_name\":\"Misc\",\"products\":"
                + "[{\"products_name\":\"\",\"products_price\":\"\"}]}]", new TypeToken<ArrayList<ProductModel>>() {
        }.getType());
        list.setAdapter(new ProductAdpter(screen, categories));
        View product = ((ViewGroup) list.getChildAt(0).findViewById(R.id.product_adpter_first_product)).getChildAt(0);
        // An empty product name is shown as a dash, while an empty price stays blank with no Rs:-
        // prefix.
        assertEquals("-", text(product, R.id.strip_product_list_txt_product_name));
        assertEquals("", text(product, R.id.txt_strip_product_list_price));
    }
}
