/*
 * Drives the dashboard, profile and settings screens, built with Robolectric, against the backend
 * that AppTestCase starts. The saved business name and number feed the WhatsApp tab. Helpers click
 * footer tabs through their custom views, read the resource behind a tab icon, test an image by
 * one pixel and take the next started activity. Tests use waitUntil for lists, banner and Glide
 * images to fill, then click rows and tabs and check the intents, dialog, finishing and drawer
 * state that follow.
 */
package com.ixlara.jay.obs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlara.jay.obs.BaseClasses.Common.Pref_Common;
import com.ixlara.jay.obs.BaseClasses.Navigation.Activity.DashBoardActivity;
import com.ixlara.jay.obs.Product.Navigation.Activity.HotDealsDetailActivity;
import com.ixlara.jay.obs.Product.Navigation.Activity.ProductMainActivity;
import com.ixlara.jay.obs.Product.Navigation.Activity.ProfileActivity;
import com.ixlara.jay.obs.Product.Navigation.Activity.Setting;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The dashboard's banner and strips with their images, the drawer, the footer from each screen,
 * and the Profile and Settings screens.
 */
public class DashboardTest extends AppTestCase {

    @Before
    public void vendorSaved() {
        Pref_Common pref = new Pref_Common(RuntimeEnvironment.getApplication());
        pref.savePrefString("business_name", "Jay Traders");
        pref.savePrefString("business_number", "9876543210");
    }

    static boolean showsImage(ImageView image, int colour) {
        // Returns false until a bitmap is in the view, so waitUntil keeps polling. Only pixel (1,
        // 1) is compared.
        Drawable drawable = image.getDrawable();
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getPixel(1, 1) == colour;
    }

    static void clickTab(Activity screen, int position) {
        TabLayout footer = screen.findViewById(R.id.bottom_tab_layout);
        // Clicks the tab's custom view, where a tap lands, rather than selecting the tab.
        footer.getTabAt(position).getCustomView().performClick();
    }

    static int tabIcon(Activity screen, int position) {
        TabLayout footer = screen.findViewById(R.id.bottom_tab_layout);
        ImageView icon = footer.getTabAt(position).getCustomView().findViewById(R.id.imgicon);
        // Robolectric's shadow reports which drawable resource the icon came from, so active and
        // plain icons can be told apart.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    static String started(Activity screen) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each start is seen
        // once and a later call only sees newer starts. A null result means nothing was started.
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void dashboardShowsBannerHotDealsAndProductsFromTheBackend() throws Exception {
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        // The application records the set-up dashboard as its base activity.
        assertEquals(dashboard, OBSAplication.getGGApp().getBaseActivity());
        ViewGroup hotDeals = dashboard.findViewById(R.id.rv_hot_deals);
        ViewGroup products = dashboard.findViewById(R.id.rv_home_products);
        ViewPager banner = dashboard.findViewById(R.id.pager_banner);
        // Counts of 3 deals, 7 products and 1 banner page mean the backend's answers have been
        // bound to the views.
        waitUntil(() -> hotDeals.getChildCount() == 3 && products.getChildCount() == 7 && banner.getChildCount() == 1);

        TextView dealName = hotDeals.getChildAt(0).findViewById(R.id.txt_strip_home_first_product_name);
        assertEquals("Sport Watch", dealName.getText().toString());
        assertEquals("RS :- 799", ((TextView) hotDeals.getChildAt(0).findViewById(R.id.txt_strip_home_first_product_deal_price)).getText().toString());
        assertEquals("Steel Watch", ((TextView) products.getChildAt(0).findViewById(R.id.strip_secondhome_product_txtBrand)).getText().toString());

        ImageView bannerImage = banner.getChildAt(0).findViewById(R.id.imgbusinessitem);
        ImageView dealImage = hotDeals.getChildAt(0).findViewById(R.id.strip_home_first);
        ImageView productImage = products.getChildAt(0).findViewById(R.id.strip_secnd_home_product_img_product);
        // Images arrive from Glide after the rows exist, so a second wait checks each view's pixel
        // against its image's colour.
        waitUntil(() -> showsImage(bannerImage, 0xFF1E88E5) && showsImage(dealImage, 0xFF0277BD) && showsImage(productImage, 0xFF78909C));
        // With a single page view, child 0 is expected to show item 4's image after the move.
        banner.setCurrentItem(4);
        waitUntil(() -> showsImage((ImageView) banner.getChildAt(0).findViewById(R.id.imgbusinessitem), 0xFF43A047));

        hotDeals.getChildAt(0).findViewById(R.id.ll_strip_home_first_).performClick();
        // The deal row's click passes the product's name and its id, 2 here, to the detail screen.
        Intent detail = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(HotDealsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Sport Watch", detail.getStringExtra("product_name"));
        assertEquals(2, detail.getIntExtra("product_id", 0));
        // The fourth product row opens the detail screen with its own name.
        products.getChildAt(3).findViewById(R.id.llvBestShopping).performClick();
        assertEquals("Leather Bag", shadowOf(dashboard).getNextStartedActivity().getStringExtra("product_name"));
    }

    @Test
    public void footerTabsLeadWhereCoreActivitySays() throws Exception {
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        // On its own screen, tab 0 shows the active home drawable and tab 1 the plain store one.
        assertEquals(R.drawable.home_active, tabIcon(dashboard, 0));
        assertEquals(R.drawable.store, tabIcon(dashboard, 1));
        clickTab(dashboard, 0);
        assertNull("the screen's own tab does nothing", started(dashboard));
        clickTab(dashboard, 1);
        assertEquals(ProductMainActivity.class.getName(), started(dashboard));
        // Going to the store leaves the dashboard running, unlike the profile tab below.
        assertFalse(dashboard.isFinishing());

        clickTab(dashboard, 2);
        // With nothing resolving the share intent, the tab shows this dialog instead of starting
        // an activity.
        assertEquals("WhatsApp not Installed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // A resolver is registered for the same action, type and package that the tab looks up, so
        // the second click finds WhatsApp.
        Intent share = new Intent("android.intent.action.SEND").setType("text/plain").setPackage("com.whatsapp");
        ResolveInfo whatsApp = new ResolveInfo();
        whatsApp.activityInfo = new ActivityInfo();
        whatsApp.activityInfo.packageName = "com.whatsapp";
        whatsApp.activityInfo.name = "com.whatsapp.ContactPicker";
        shadowOf(dashboard.getPackageManager()).addResolveInfoForIntent(share, whatsApp);
        clickTab(dashboard, 2);
        Intent sent = shadowOf(dashboard).getNextStartedActivity();
        // The jid is 91, then the saved business_number 9876543210, then the WhatsApp domain; the
        // greeting wraps the saved business_name.
        assertEquals("919876543210@s.whatsapp.net", sent.getStringExtra("jid"));
        assertEquals("Hello Jay Traders!", sent.getStringExtra(Intent.EXTRA_TEXT));

        clickTab(dashboard, 3);
        assertEquals(ProfileActivity.class.getName(), started(dashboard));
        // The profile tab finishes the dashboard after starting its screen.
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void profileAndSettingsOpenWithTheirTabActive() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Each screen marks its own tab active, profile 3 and settings 4, and clicking that tab
        // starts nothing.
        assertEquals(R.drawable.profile_active, tabIcon(profile, 3));
        assertEquals("Profile", ((TextView) profile.findViewById(R.id.txt_title)).getText().toString());
        clickTab(profile, 3);
        assertNull(started(profile));
        clickTab(profile, 4);
        assertEquals(Setting.class.getName(), started(profile));

        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        assertEquals(R.drawable.setting_active, tabIcon(setting, 4));
        clickTab(setting, 0);
        Intent home = shadowOf(setting).getNextStartedActivity();
        assertEquals(DashBoardActivity.class.getName(), home.getComponent().getClassName());
        // Home from settings carries FLAG_ACTIVITY_CLEAR_TOP and finishes settings, so a running
        // dashboard is brought forward instead of stacked.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(setting.isFinishing());
    }

    @Test
    public void menuIconTogglesTheDrawerAndItsCloseImageClosesIt() {
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        // drawer is read straight from the dashboard's field, and it starts closed.
        assertFalse(dashboard.drawer.isDrawerOpen(drawer));
        dashboard.findViewById(R.id.img_menu).performClick();
        assertTrue(dashboard.drawer.isDrawerOpen(drawer));
        assertEquals(3, drawer.getMenu().size());
        // img_close_drower is inside the navigation view, so the drawer can be closed from within.
        drawer.findViewById(R.id.img_close_drower).performClick();
        assertFalse(dashboard.drawer.isDrawerOpen(drawer));
        // A second click on the menu icon closes an open drawer, so two clicks end with it closed.
        dashboard.findViewById(R.id.img_menu).performClick();
        dashboard.findViewById(R.id.img_menu).performClick();
        assertFalse(dashboard.drawer.isDrawerOpen(drawer));
    }
}
