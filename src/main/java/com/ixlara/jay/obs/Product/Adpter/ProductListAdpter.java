/*
 * Lists the products of one category in a horizontal strip, and ProductAdpter creates one instance
 * per category row. Each card shows a Glide-loaded image, the name (or "-"), a price prefixed
 * "Rs:-  " and a heart that reflects the product's isWished flag. Tapping a card opens
 * HotDealsDetailActivity with the product's name and id, and stores the product's wished state in
 * Pref_Common under "setsavev". Tapping the heart sends a PATCH to the WishList endpoint. The
 * reply's status updates both the product object and the heart.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixlara.jay.obs.BaseClasses.Api.BaseApi;
import com.ixlara.jay.obs.BaseClasses.Api.OBSRequest;
import com.ixlara.jay.obs.BaseClasses.Api.OnResponse;
import com.ixlara.jay.obs.BaseClasses.Common.Pref_Common;
import com.ixlara.jay.obs.BaseClasses.util.permission.Log;
import com.ixlara.jay.obs.Product.Navigation.Activity.HotDealsDetailActivity;
import com.ixlara.jay.obs.Product.model.Product;
import com.ixlara.jay.obs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ProductListAdpter extends RecyclerView.Adapter<ProductListAdpter.ProductListHoder> {

    private boolean setText;
    private Context context;
    List<Product> productList = new ArrayList<>();
    /**
     * Built once from the adapter's context and written only by card taps.
     */
    private Pref_Common pref_common;
    public ProductListAdpter(Context context, List<Product> productList) {
        this.context = context;
        this.productList = productList;
        pref_common = new Pref_Common(context);
    }
    @Override
    public ProductListHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.strip_product_list, parent, false);
        return new ProductListHoder(view);
    }

    @Override
    public void onBindViewHolder(final ProductListHoder holder, final int position) {

        // Glide loads the image as a bitmap and first shows a thumbnail at 10% of the full size.
        // It fits the image inside the view and caches both the source and the resized result on
        // disk. It also asks for full 32-bit ARGB_8888 decoding rather than a lower-depth format.
        Glide.with(context).load(productList.get(position).getProductImage())
                .asBitmap()
                .thumbnail(0.1f)
                .placeholder(R.drawable.placeholder_1140x350)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .into(holder.img_product);
        // A null or empty name shows "-" so the card never has a blank title.
        if (productList.get(position).getProductsName() == null || productList.get(position).getProductsName().isEmpty()) {
            holder.txt_product_name.setText("-");
        }else {
            holder.txt_product_name.setText(productList.get(position).getProductsName());
        }
        // The heart is set on every bind, filled when wished and unfilled otherwise, so a reused
        // card never keeps another product's icon.
        if (productList.get(position).getIsWished()) {
            holder.img_wish_hart.setImageResource(R.drawable.hart_fill);
        }else if (!productList.get(position).getIsWished()){
            holder.img_wish_hart.setImageResource(R.drawable.hart_unfill);
        }
        // Logs the name on every bind, at error level.
        Log.e("name",productList.get(position).getProductsName());
        holder.ll_strip_product_list_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HotDealsDetailActivity.class);
                // Same extra keys as the other product adapters, "product_name" and "product_id",
                // read from the list at tap time.
                intent.putExtra("product_name", productList.get(position).getProductsName());
                intent.putExtra("product_id", productList.get(position).getProductsId());
                context.startActivity(intent);
                // After starting the detail screen, saves the tapped product's current wished flag
                // under "setsavev". The two branches cover true and false.
                if (productList.get(position).getIsWished()) {
                    pref_common.savePrefBoolean("setsavev",true);
                }else if (!productList.get(position).getIsWished()) {
                    pref_common.savePrefBoolean("setsavev",false);
                }

            }
        });

        holder.img_wish_hart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the id as a string. The holder and position let the reply update this
                // card's heart and the product at that index.
                ADD_WISH_LIST_PRODUCT(String.valueOf(productList.get(position).getProductsId()),holder,position);

            }
        });
        // An empty price string leaves the text blank. Otherwise two spaces follow the prefix, so
        // "499" shows as "Rs:-  499".
        if (productList.get(position).getProductsPrice().isEmpty()) {
            holder.product_price.setText("");
        }else {
            holder.product_price.setText("Rs:-  "+productList.get(position).getProductsPrice());
        }
    }

    /**
     * The id is simply the position, so it follows the index rather than the product.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Using the position as the view type gives every position its own type. RecyclerView then
     * reuses a holder only for the same position, so a holder created for position 0 is never
     * rebound to position 5.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    public class ProductListHoder extends RecyclerView.ViewHolder {

        private ImageView img_product,img_wish_hart;
        private TextView txt_product_name,product_price;
        private LinearLayout ll_strip_product_list_;
        private ProgressBar circular_progress;

        public ProductListHoder(View itemView) {
            super(itemView);
            img_product = itemView.findViewById(R.id.strip_product_list_img_product);
            img_wish_hart = itemView.findViewById(R.id.img_wish_hart);
            txt_product_name = itemView.findViewById(R.id.strip_product_list_txt_product_name);
            product_price = itemView.findViewById(R.id.txt_strip_product_list_price);
            ll_strip_product_list_ = itemView.findViewById(R.id.ll_strip_product_list_);
            circular_progress = itemView.findViewById(R.id.circular_progress);
        }
    }
    /**
     * Same wishlist toggle as the hot deal cards, plus a short toast: "status" true means added,
     * false means removed, and the row's product keeps that state for its next bind and card tap.
     * Errors and unparsable replies change nothing.
     */
    private void ADD_WISH_LIST_PRODUCT( String product_id, final ProductListHoder holder, final int position) {

        // Uses the same endpoint name and PATCH method as the hot deal cards.
        String url = BaseApi.postObsAPI("WishList");

        Map<String, String> params = new HashMap<String, String>();
        params.put("product_id",product_id);

        // The product id travels in the params map given to makeRegisterJsonObjectRequest. This
        // JSON object stays empty.
        JSONObject jsonObject = new JSONObject();
        OBSRequest obs = new OBSRequest(context, url, OBSRequest.METHOD_PATCH, true, jsonObject,new OnResponse() {
            @Override
            public void onSuccess(String resobj, int requestCode) {
                try {
                    JSONObject jsonObject = new JSONObject(resobj);
                    // The product's flag is updated before the icon and toast.
                    productList.get(position).setIsWished(jsonObject.getBoolean("status"));
                    if (jsonObject.getBoolean("status")) {
                        Toast.makeText(context, "Add to wishlist", Toast.LENGTH_SHORT).show();
                        holder.img_wish_hart.setImageResource(R.drawable.hart_fill);
                    }else if (!jsonObject.getBoolean("status")){
                        holder.img_wish_hart.setImageResource(R.drawable.hart_unfill);
                        Toast.makeText(context, "Remove from wishlist", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            @Override
            public void onError(String error, int requestCode) {

            }
        });
        obs.makeRegisterJsonObjectRequest(params);
    }
}
