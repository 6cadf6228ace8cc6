package com.ixlara.jay.obs.Product.Navigation.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ixlara.jay.obs.R;

/**
 * Shows the product that a row opened it with: its name, under its id.
 */
public class HotDealsDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing product_name leaves the name blank. A missing product_id shows as "Product
        // #0".
        setContentView(R.layout.activity_hot_deals_detail);
        ((TextView) findViewById(R.id.txt_detail_product_name)).setText(getIntent().getStringExtra("product_name"));
        ((TextView) findViewById(R.id.txt_detail_product_id)).setText("Product #" + getIntent().getIntExtra("product_id", 0));
    }
}
