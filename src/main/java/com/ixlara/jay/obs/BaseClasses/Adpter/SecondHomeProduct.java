/*
 * Shows home products in RecyclerView rows. Each row has a Picasso-loaded image, the product name,
 * and a tap that opens the deal detail screen with "product_name" and "product_id" extras. No
 * transition is applied here, so any Context can start the activity.
 */
package com.ixlara.jay.obs.BaseClasses.Adpter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlara.jay.obs.BaseClasses.Model.HomeProduct;
import com.ixlara.jay.obs.Product.Navigation.Activity.HotDealsDetailActivity;
import com.ixlara.jay.obs.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SecondHomeProduct extends RecyclerView.Adapter<SecondHomeProduct.SecontHomeProductHolder> {

    private Context context;

    /**
     * Set only in the constructor. getItemCount returns its size, so it must not be null.
     */
    List<HomeProduct> homeProducts;

    public SecondHomeProduct(Context context, List<HomeProduct> homeProducts) {
        this.context = context;
        this.homeProducts = homeProducts;
    }

    @Override
    public SecontHomeProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.strip_second_home_product, parent, false);
        return new SecontHomeProductHolder(view);
    }

    @Override
    public void onBindViewHolder(SecontHomeProductHolder holder, final int position) {
        // The watch drawable is shown while the product image loads.
        Picasso.with(context).load(homeProducts.get(position).getProductImage()).placeholder(R.drawable.watch).into(holder._img_product);
        holder.product_txtBrand.setText(homeProducts.get(position).getProductsName());
        // The listener is set again on every bind, so a recycled row opens the product at the
        // position it was last bound to.
        holder.llvBestShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the product name and id from the item at the bound
                // position.
                Intent intent = new Intent(context, HotDealsDetailActivity.class);
                intent.putExtra("product_name", homeProducts.get(position).getProductsName());
                intent.putExtra("product_id", homeProducts.get(position).getProductsId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return homeProducts.size();
    }

    /**
     * Looks up the name text, product image and clickable row layout once for each inflated row.
     */
    public class SecontHomeProductHolder extends RecyclerView.ViewHolder {
        private TextView product_txtBrand;
        private ImageView _img_product;
        private LinearLayout llvBestShopping;

        public SecontHomeProductHolder(View itemView) {
            super(itemView);
            product_txtBrand = itemView.findViewById(R.id.strip_secondhome_product_txtBrand);
            _img_product = itemView.findViewById(R.id.strip_secnd_home_product_img_product);
            llvBestShopping = itemView.findViewById(R.id.llvBestShopping);
        }
    }
}
