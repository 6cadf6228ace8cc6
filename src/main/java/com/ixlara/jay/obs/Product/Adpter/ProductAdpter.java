/*
 * Renders one row per category from getDataAdapter, showing the category name above a horizontal
 * RecyclerView that lists that category's products through ProductListAdpter. Each bind builds a
 * fresh layout manager and a fresh ProductListAdpter for the row. As a result, a recycled row
 * always shows the products of the category at its new position.
 */
package com.ixlara.jay.obs.Product.Adpter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlara.jay.obs.Product.model.Product;
import com.ixlara.jay.obs.Product.model.ProductModel;
import com.ixlara.jay.obs.R;

import java.util.ArrayList;
import java.util.List;

public class ProductAdpter extends RecyclerView.Adapter<ProductAdpter.ProductHolder> {
    private Context context;
    /**
     * The category list passed to the constructor. Its size is the row count.
     */
    List<ProductModel> getDataAdapter;

    /**
     * Holds the product list of the most recently bound category and is overwritten on every bind.
     */
    List<Product> productList = new ArrayList<>();

    public ProductAdpter(Context context, ArrayList<ProductModel> getDataAdapter) {
        this.context = context;
        this.getDataAdapter = getDataAdapter;

    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.strip_first_product, viewGroup, false);
        return new ProductHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductHolder holder, int i) {
        // The category's own list reference goes to the nested adapter without being copied.
        productList = getDataAdapter.get(i).getProducts();
        holder.txt_category_name.setText(getDataAdapter.get(i).getCategoryName());
        // A new manager replaces the one set by any earlier bind of this recycled holder.
        holder.recyclerViewlayoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        holder.rv_product_adpter_first_product.setLayoutManager(holder.recyclerViewlayoutManager);
        holder.rv_product_adpter_first_product.setHasFixedSize(true);
        ProductListAdpter productListAdpter = new ProductListAdpter(context,productList);
        // Setting a new adapter makes the nested list drop the previous category's items and show
        // this category's products from the start.
        holder.rv_product_adpter_first_product.setAdapter(productListAdpter);
    }


    @Override
    public int getItemCount() {
        return getDataAdapter.size();
    }

    public class ProductHolder extends RecyclerView.ViewHolder {


        private RecyclerView rv_product_adpter_first_product;

        private LinearLayoutManager recyclerViewlayoutManager;
        private TextView txt_category_name;
        public ProductHolder(View itemView) {
            super(itemView);
            rv_product_adpter_first_product = itemView.findViewById(R.id.product_adpter_first_product);
            txt_category_name = itemView.findViewById(R.id.txt_category_name);
        }
    }
}
