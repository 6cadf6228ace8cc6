/*
 * Checks a CoreFragment added without a container view. While attached, it answers with its host
 * screen, hides the keyboard and inflates the drawer menu; once removed, it falls back to the
 * dashboard. A second test gives it a horizontal RecyclerView of four empty products and drives
 * the LinearSnapHelper it returns with flings, reading the snapped position after each one.
 */
package com.ixlara.jay.obs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlara.jay.obs.BaseClasses.Adpter.SecondHomeProduct;
import com.ixlara.jay.obs.BaseClasses.Model.HomeProduct;
import com.ixlara.jay.obs.BaseClasses.Navigation.Activity.DashBoardActivity;
import com.ixlara.jay.obs.BaseClasses.Navigation.Core.CoreFragment;
import com.ixlara.jay.obs.Product.Navigation.Activity.ProductMainActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * CoreFragment hosted by the app's screens, and its one-item-per-fling snapping.
 */
public class CoreFragmentTest extends AppTestCase {

    @Test
    public void fragmentReachesItsScreenAndFallsBackToTheDashboard() {
        // The dashboard is built first and stays alive, because the fallback asserts below expect
        // this very instance.
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        ProductMainActivity products = Robolectric.buildActivity(ProductMainActivity.class).setup().get();
        CoreFragment fragment = new CoreFragment();
        // Added by tag alone, so the fragment has no container view; commitNow attaches it at
        // once, before the asserts run.
        products.getFragmentManager().beginTransaction().add(fragment, "core").commitNow();
        assertSame(products, fragment.getBaseActivity());
        assertSame(products, fragment.getBase2Activity());

        EditText search = products.findViewById(R.id.edt_search);
        search.requestFocus();
        // The shadow's current focus is set as well as the view's focus, so whatever the fragment
        // reads as the focused view is the search box.
        shadowOf(products).setCurrentFocus(search);
        InputMethodManager keyboard = (InputMethodManager) products.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first, so the assert proves that hideSoftKeyboard closed it rather
        // than that it was never open.
        keyboard.showSoftInput(search, 0);
        fragment.hideSoftKeyboard();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        products.getFragmentManager().beginTransaction().remove(fragment).commitNow();
        // After removal getActivity() is null, and both getters must return the dashboard, not the
        // products screen built after it.
        assertNull(fragment.getActivity());
        assertSame(dashboard, fragment.getBaseActivity());
        assertSame(dashboard, fragment.getBase2Activity());
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        // Clearing first shows that the three items come from setSliderMenu inflating menu_drawer,
        // not from the drawer's own layout.
        drawer.getMenu().clear();
        fragment.setSliderMenu(R.menu.menu_drawer);
        assertEquals(3, drawer.getMenu().size());
    }

    @Test
    public void flingsMoveOneItemInTheirDirectionWithinTheList() {
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        // Four empty items are enough, because only positions 0 to 3 matter here.
        List<HomeProduct> items = new Gson().fromJson("[{},{},{},{}]", new TypeToken<List<HomeProduct>>() {
        }.getType());
        RecyclerView list = new RecyclerView(dashboard);
        LinearLayoutManager horizontal = new LinearLayoutManager(dashboard, LinearLayoutManager.HORIZONTAL, false);
        list.setLayoutManager(horizontal);
        list.setAdapter(new SecondHomeProduct(dashboard, items));
        CoreFragment fragment = new CoreFragment();
        // The list is handed over before setFix, which returns the helper that then steers this
        // list's flings.
        fragment.setHelperr(list);
        LinearSnapHelper snapper = fragment.setFix();

        // From position 0, a backward fling stays at 0.
        list.fling(-3000, 0);
        assertEquals(0, horizontal.getPosition(snapper.findSnapView(horizontal)));
        list.fling(9000, 0);
        assertEquals("one item, however fast", 1, horizontal.getPosition(snapper.findSnapView(horizontal)));
        // Each of these two calls moves one item forward, from 1 to 2 to 3. A zero velocity counts
        // as forward, and the velocityY of -5000 is ignored on a horizontal list.
        list.fling(0, 0);
        list.fling(1, -5000);
        assertEquals("a still fling counts as forward; a horizontal list follows velocityX", 3, horizontal.getPosition(snapper.findSnapView(horizontal)));
        // Position 3 is the last of four, so a further forward fling stays there.
        list.fling(500, 0);
        assertEquals(3, horizontal.getPosition(snapper.findSnapView(horizontal)));

        LinearLayoutManager vertical = new LinearLayoutManager(dashboard, LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(vertical);
        // With a vertical manager the test expects 2 for velocityY -1 despite velocityX 5000. With
        // no child views left it expects NO_POSITION.
        assertEquals(2, snapper.findTargetSnapPosition(vertical, 5000, -1));
        list.removeAllViews();
        assertEquals(RecyclerView.NO_POSITION, snapper.findTargetSnapPosition(vertical, 0, 1));
    }
}
