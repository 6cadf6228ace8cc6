/*
 * Builds a shared base screen with a five-tab footer and a slide-out drawer. initBottomTab
 * inflates one custom view per tab from the parallel title and icon arrays. It also wires tab taps
 * to setCurrentFooterTabFragment, which opens the matching screen, or for the chat tab starts a
 * WhatsApp share to the stored business number. currentBottomMenu, set through
 * setBottomTabSelected, tells that router which tab the current screen already represents so it
 * can skip relaunching it. The drawer methods read the drawer and navigation view that callers
 * hand in through the setters, so those setters must run before the drawer methods.
 */
package com.ixlara.jay.obs.BaseClasses.Navigation.Core;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.jay.obs.BaseClasses.Common.Pref_Common;
import com.ixlara.jay.obs.BaseClasses.Navigation.Activity.DashBoardActivity;
import com.ixlara.jay.obs.OBSAplication;
import com.ixlara.jay.obs.Product.Navigation.Activity.ProductMainActivity;
import com.ixlara.jay.obs.Product.Navigation.Activity.ProfileActivity;
import com.ixlara.jay.obs.Product.Navigation.Activity.Setting;
import com.ixlara.jay.obs.R;

public class CoreActivity extends BaseActivity {
    /**
     * Set in onCreate to the most recently created instance, so it points at whichever subclass
     * was created last; cleared when that instance is destroyed.
     */
    public static CoreActivity activity;
    /**
     * Indexed by tab position 0–4; the order must match the btab_1..btab_5 titles and the
     * active-icon cases in setBottomTabSelected.
     */
    private int[] bottomTabIcon = {R.drawable.home, R.drawable.store, R.drawable.chat,R.drawable.profile, R.drawable.setting};
    public DrawerLayout drawer;
    public NavigationView navigationView;
    private ImageView img,imgMenu;
    View header;
    private String[] bottompageTitle;
    private FragmentManager fragmentManagerCore;
    private TabLayout footer_tabLayout;
    /**
     * -1 means no footer tab has been marked current yet; setCurrentFooterTabFragment compares
     * against this value to avoid reopening the screen already shown.
     */
    private int currentBottomMenu = -1;
    private Pref_Common pref_common;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        fragmentManagerCore = getSupportFragmentManager();

        activity = this;
        pref_common = new Pref_Common(this);
    }

    @Override
    protected void onDestroy() {
        // A destroyed screen is not kept reachable through the static field.
        if (activity == this)
            activity = null;
        super.onDestroy();
    }

    /**
     * Needs a content view that contains bottom_tab_layout, so call it after the layout is set.
     * Call it only once, since each call appends five more tabs and another listener.
     */
    protected void initBottomTab() {
        footer_tabLayout = findViewById(R.id.bottom_tab_layout);
        footer_tabLayout.setVisibility(View.VISIBLE);

        // Selection and reselection both route to a screen; leaving a tab needs no work.
        footer_tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setCurrentFooterTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the already selected tab routes again; the currentBottomMenu guards in
                // setCurrentFooterTabFragment keep that from relaunching the same screen.
                setCurrentFooterTabFragment(tab.getPosition());
            }
        });

        setBottomTab();
    }

    private void setBottomTab() {
        // The titles are loaded before the loop because getbTabViewfooter reads them by index.
        bottompageTitle = new String[]{
                getResources().getString(R.string.btab_1),
                getResources().getString(R.string.btab_2),
                getResources().getString(R.string.btab_3),
                getResources().getString(R.string.btab_4),
                getResources().getString(R.string.btab_5),
        };
        // The bound of 5 is tied to the lengths of bottomTabIcon and bottompageTitle, so adding a
        // tab means growing both arrays and this bound together.
        for (int i = 0; i < 5; i++) {
            footer_tabLayout.addTab(footer_tabLayout.newTab().setCustomView(getbTabViewfooter(i)).setTag("FOOTER"));
            footer_tabLayout.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.transparent));
        }

    }

    /**
     * Inflated with no parent, because setCustomView attaches the view to the tab. A position
     * outside 0–4 throws ArrayIndexOutOfBoundsException, and the img field is left pointing at the
     * last icon built.
     */
    public View getbTabViewfooter(int position) {
        View v = LayoutInflater.from(this).inflate(R.layout.custom_btab, null);
        TextView tv = v.findViewById(R.id.txttitle);
        tv.setText(bottompageTitle[position]);

        img = v.findViewById(R.id.imgicon);
        img.setImageResource(bottomTabIcon[position]);

        return v;
    }

    /**
     * Precondition: initBottomTab has run and position is 0–4, because getTabAt returns null for
     * other indexes and getCustomView would then throw. Only the chosen tab's icon is switched to
     * its active drawable; the other tabs keep whatever icon they have.
     */
    protected void setBottomTabSelected(int position) {
        currentBottomMenu = position;
        View tab = footer_tabLayout.getTabAt(position).getCustomView();
        ImageView imageView = tab.findViewById(R.id.imgicon);
        int resource = 0;

        switch (position) {
            case 0:
                resource = R.drawable.home_active;
                break;
            case 1:
                resource = R.drawable.store_active;
                break;
            case 2:
                resource = R.drawable.chat_active;
                break;
            case 3:
                resource = R.drawable.profile_active;
                break;
            case 4:
                resource = R.drawable.setting_active;
                break;
        }
        if (resource != 0)
            imageView.setImageResource(resource);
    }

    /**
     * Each case opens its screen only when currentBottomMenu shows this screen is not already that
     * tab. Case 2 is the exception: it starts the WhatsApp share on every tap.
     */
    public void setCurrentFooterTabFragment(int position) {
        switch (position) {
            case 0:
                Log.e("eE....position...", "  " + position);

                // Until setBottomTabSelected has run (value -1), or when this screen is already
                // home (0), a home tap does nothing.
                if (this.currentBottomMenu == 0 || this.currentBottomMenu == -1)
                    return;

                Intent intent = new Intent(this, DashBoardActivity.class);
                // CLEAR_TOP reuses a dashboard already in the task by removing the screens above
                // it, and finish() removes this screen as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                // Called after startActivity and finish so the slide animation applies to this
                // transition.
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case 1:
                // Unlike tabs 3 and 4, this screen is not finished, so Back from the product
                // screen returns here.
                if (this.currentBottomMenu != 1) {
                    Intent it1 = new Intent(this, ProductMainActivity.class);
                    it1.putExtra("isFromBottomMenu", true);
                    startActivity(it1);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                break;
            case 2:
                // The chat tab opens a WhatsApp share aimed at the stored business number. A
                // missing preference reads as "", so the log calls below still get a message.
                String whatsAppNumber = pref_common.loadPrefString("business_number");
                String busineeName = pref_common.loadPrefString("business_name");
                pref_common.loadPrefString("business_email");
                Log.e("business_number", whatsAppNumber);

                String smsNumber = "91" + " " + whatsAppNumber;
                Log.e("smsNumber", smsNumber);
                smsNumber = smsNumber.replace("+", "");

                Intent sendIntent = new Intent("android.intent.action.SEND");
                sendIntent.setType("text/plain");

                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hello " + busineeName + "!");
                sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(smsNumber) + "@s.whatsapp.net");
                // Pinning the package makes resolveActivity return null when WhatsApp is absent.
                // That shows the alert instead of letting startActivity throw
                // ActivityNotFoundException.
                sendIntent.setPackage("com.whatsapp");
                if (sendIntent.resolveActivity(getPackageManager()) == null) {
                    pref_common.showAlert("WhatsApp not Installed");
                    return;
                }

                startActivity(sendIntent);

                break;
            case 3:
                if (this.currentBottomMenu != 3) {
                    Intent it3 = new Intent(this, ProfileActivity.class);
                    it3.putExtra("isFromBottomMenu", true);
                    startActivity(it3);
                    // Finishing here means Back from the profile screen does not return to this
                    // screen.
                    finish();
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                break;
            case 4:
                if (this.currentBottomMenu != 4) {
                    Intent it4 = new Intent(this, Setting.class);
                    it4.putExtra("isFromBottomMenu", true);
                    startActivity(it4);
                    // Same as the profile tab: this screen is finished, so Back from settings does
                    // not return here.
                    finish();
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                break;
        }

    }

    //region method for menu

    public void setSliderMenu(int res) {
        try {
            if (navigationView != null) {
                // Clearing first replaces the drawer items instead of appending to them. Nothing
                // happens until setNavigationView has supplied a view, and any exception from
                // inflation is caught and dropped.
                navigationView.getMenu().clear();
                navigationView.inflateMenu(res);
            }
        } catch (Exception e) {
            e.getMessage();
        }


    }

    /**
     * The drawer and navigation view must be set here before MenuClick or the close icon from
     * setSliderDashboard is used, since both read these fields.
     */
    public void setDrawerLayout(DrawerLayout drawer) {
        this.drawer = drawer;
    }

    public void setNavigationView(NavigationView navigationView) {
        this.navigationView = navigationView;
    }


    public void SetImageMenuShow(ImageView imgMenu) {
        this.imgMenu = imgMenu;
    }

    public void setSliderDashboard(int res) {
        try {
            if (navigationView != null) {
                navigationView.getMenu().clear();
                navigationView.inflateMenu(res);
                // Only the menu is cleared; addHeaderView appends, so each call to this method
                // adds one more user_header.
                header = LayoutInflater.from(this).inflate(R.layout.user_header, navigationView, false);
                navigationView.addHeaderView(header);
                ImageView img = header.findViewById(R.id.img_close_drower);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // drawer must have been set through setDrawerLayout by the time the close
                        // icon is tapped.
                        drawer.closeDrawer(navigationView);
                    }
                });
            }
        } catch (Exception e) {
            e.getMessage();
        }


    }

    public void setBaseActivity(DashBoardActivity mainActivity) {
        // The application object keeps this dashboard; CoreFragment.getBaseActivity falls back to
        // that object's getBaseActivity when a fragment has no activity.
        OBSAplication.getGGApp().setBaseActivity(mainActivity);

    }

    public void MenuClick() {
        // Toggles the drawer open or shut; drawer and navigationView must both be set, or this
        // throws NullPointerException.
        if (drawer.isDrawerOpen(navigationView)) {
            drawer.closeDrawer(navigationView);
        } else {
            drawer.openDrawer(navigationView);
        }

    }

    private void openWhatsApp() {
        String toNumber = "+91 1234567890";
        toNumber = toNumber.replace("+", "");
        if (whatsappInstalledOrNot("com.whatsapp")) {
            Intent sendIntent = new Intent("android.intent.action.SEND");
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
            sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(toNumber) + "@s.whatsapp.net");
            startActivity(sendIntent);
        } else {
            Uri uri = Uri.parse("market://details?id=com.whatsapp");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            Toast.makeText(this, "WhatsApp not Installed",
                    Toast.LENGTH_SHORT).show();
            startActivity(goToMarket);
        }
    }

    private boolean whatsappInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }



}

//endregion
