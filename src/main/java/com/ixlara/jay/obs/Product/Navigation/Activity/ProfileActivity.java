/*
 * Shows the shared footer page layout, titled with the fourth tab's label, and marks tab index 3
 * as selected, which is the fourth tab counting from 0.
 */
package com.ixlara.jay.obs.Product.Navigation.Activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ixlara.jay.obs.BaseClasses.Navigation.Core.CoreActivity;
import com.ixlara.jay.obs.R;

/**
 * Profile screen, the footer's fourth tab.
 */
public class ProfileActivity extends CoreActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_footer_page);
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.btab_4);
        initBottomTab();
        setBottomTabSelected(3);
    }
}
