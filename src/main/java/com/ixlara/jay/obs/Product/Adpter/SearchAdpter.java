/*
 * Shows search results as product cards that reuse the strip_product_list layout, with a
 * Picasso-loaded image and the product name. Tapping a card opens HotDealsDetailActivity with the
 * product's name and id under the same extra keys the other product adapters use. The holder looks
 * up only the image, the name and the card container, so binding touches nothing else in the
 * layout.
 */
package com.ixlara.jay.obs.Product.Adpter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlara.jay.obs.Product.Navigation.Activity.HotDealsDetailActivity;
import com.ixlara.jay.obs.Product.model.ProductsImage;
import com.ixlara.jay.obs.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SearchAdpter extends RecyclerView.Adapter<SearchAdpter.SearchListHoder> {


    private Context context;
    /**
     * The empty initializer is replaced by the constructor's argument, so the adapter reads the
     * caller's list directly for its count and rows.
     */
    List<ProductsImage> productsImages = new ArrayList<>();
    public SearchAdpter(Context context, List<ProductsImage> productsImages) {
        this.context = context;
        this.productsImages = productsImages;

    }
    @Override
    public SearchListHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.strip_product_list, parent, false);
        return new SearchListHoder(view);
    }

    @Override
    public void onBindViewHolder(SearchListHoder holder, final int position) {
        // The image URL comes from each item's getCategoryImage, and the watch drawable shows
        // until it loads. Loading into the holder's own ImageView replaces any pending request
        // left from a previous bind.
        Picasso.with(context).load(productsImages.get(position).getCategoryImage())
                .placeholder(R.drawable.watch)
                .into(holder.img_product);
        // The name is set as given, without the "-" fallback that ProductListAdpter applies to
        // null or empty names.
        holder.txt_product_name.setText(productsImages.get(position).getProductsName());
         // The handler captures this bind's position and reads the list again at tap time, so it
         // opens whatever item sits at that index when tapped.
         holder.ll_strip_product_list_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HotDealsDetailActivity.class);
                intent.putExtra("product_name", productsImages.get(position).getProductsName());
                // The id is sent under "product_id" next to "product_name", the same keys the hot
                // deal and category product cards send.
                intent.putExtra("product_id", productsImages.get(position).getProductsId());
                context.startActivity(intent);

            }
        });

    }
    @Override
    public int getItemCount() {
        return productsImages.size();
    }

    /**
     * Caches the three views each bind needs, so binding avoids repeated findViewById lookups on
     * recycled cards.
     */
    public class SearchListHoder extends RecyclerView.ViewHolder {

        private ImageView img_product;
        private TextView txt_product_name;
        private LinearLayout ll_strip_product_list_;


        public SearchListHoder(View itemView) {
            super(itemView);
            img_product = itemView.findViewById(R.id.strip_product_list_img_product);
            txt_product_name = itemView.findViewById(R.id.strip_product_list_txt_product_name);
            ll_strip_product_list_ = itemView.findViewById(R.id.ll_strip_product_list_);

       }
    }

}
