package com.ixlara.jay.obs.BaseClasses.Navigation.Core;

import android.support.v7.app.AppCompatActivity;

/**
 * The type of the app's screens that CoreFragment.getBase2Activity hands out; CoreActivity is one.
 */
public class BaseActivity extends AppCompatActivity {
}
