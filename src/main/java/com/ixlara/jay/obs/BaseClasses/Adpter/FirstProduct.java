/*
 * Binds a list of hot-deal items into RecyclerView rows. Each row loads the deal image with Glide,
 * shows the product name and two price texts, and opens the deal detail screen when tapped. A tap
 * on the wishlist icon sends a PATCH request to the WishList endpoint through OBSRequest. When the
 * reply arrives, the icon and a toast change based on the returned "status" flag. The row binding
 * and the click handlers read the same list, and notifyData replaces that list and redraws every
 * row.
 */
package com.ixlara.jay.obs.BaseClasses.Adpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixlara.jay.obs.BaseClasses.Api.BaseApi;
import com.ixlara.jay.obs.BaseClasses.Api.OBSRequest;
import com.ixlara.jay.obs.BaseClasses.Api.OnResponse;
import com.ixlara.jay.obs.BaseClasses.Model.HotDealsHome;
import com.ixlara.jay.obs.BaseClasses.util.permission.Log;
import com.ixlara.jay.obs.Product.Navigation.Activity.HotDealsDetailActivity;
import com.ixlara.jay.obs.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstProduct extends RecyclerView.Adapter<FirstProduct.FirstHomeProductHolder> {

    /**
     * Used for Glide, intents, toasts and requests. It must be an Activity, because the row click
     * casts it to apply a slide transition.
     */
    private Context context;

    /**
     * Backs every row by position, and getItemCount returns its size, so it must not be null.
     */
    List<HotDealsHome> hotDeals;

    public FirstProduct(Context context, List<HotDealsHome> hotDeals) {
        this.context = context;
        this.hotDeals = hotDeals;
    }

    @Override
    public FirstHomeProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The parent is passed so the row gets the parent's layout params, and attachToRoot is
        // false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.strip_home_first, parent, false);
        return new FirstHomeProductHolder(view);
    }

    @Override
    public void onBindViewHolder(final FirstHomeProductHolder holder, final int position) {
        // thumbnail(.1f) first shows a copy at 10% of full size while the full image loads.
        // DiskCacheStrategy.ALL keeps both the source and the resized result on disk, and
        // ARGB_8888 keeps full colour depth.
        Glide.with(context).
                load(hotDeals.get(position).getHotDealsImage()).
                asBitmap().
                thumbnail(.1f).
                placeholder(R.drawable.placeholder_1140x350).
                fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).
                format(DecodeFormat.PREFER_ARGB_8888).
                diskCacheStrategy(DiskCacheStrategy.ALL).
                into(holder.strip_home_first);

        holder._product_name.setText(hotDeals.get(position).getProductsName());

        // The listener captures the position given at bind time. The detail activity receives the
        // name and id under the "product_name" and "product_id" keys.
        holder.ll_strip_home_first_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HotDealsDetailActivity.class);
                intent.putExtra("product_name", hotDeals.get(position).getProductsName());
                intent.putExtra("product_id", hotDeals.get(position).getProductsId());
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        holder.img_wish_hart.setVisibility(View.INVISIBLE);

        // Passes the product id as a string, together with this holder, so the reply updates this
        // row's own icon and spinner.
        holder.img_wish_hart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ADD_WISH_LIST_PRODUCT(String.valueOf(hotDeals.get(position).getProductsId()),holder,position);
            }
        });


        if (hotDeals.get(position).getIsWished()) {
            holder.img_wish_hart.setImageResource(R.drawable.delete_final_bill);
        } else if(!hotDeals.get(position).getIsWished()){
            holder.img_wish_hart.setImageResource(R.drawable.delete_final_bill);
        }

        // The deal price is shown only when it is neither null nor the literal text "null". For
        // example, "499" becomes "RS :- 499", while null or "null" becomes "Rs :- 00".
        if (hotDeals.get(position).getDealPrice() != null && !(hotDeals.get(position).getDealPrice().equals("null"))) {
            holder.product_deal_price.setText("RS :- " + hotDeals.get(position).getDealPrice());
        } else {
            holder.product_deal_price.setText("Rs :- "+"00");
        }

        // The same rule applies to the discount, which fills product_price: "150" becomes "RS :-
        // 150", and a missing value becomes "Rs :- 00".
        if (hotDeals.get(position).getDealDiscount() != null && !(hotDeals.get(position).getDealDiscount().equals("null"))) {
            holder.product_price.setText("RS :- " + hotDeals.get(position).getDealDiscount());
        } else {
            holder.product_price.setText("Rs :- "+"00");
        }
    }

    @Override
    public int getItemCount() {
        return hotDeals.size();
    }

    /**
     * Takes the given list reference and redraws all rows. Logging its size first means a null
     * list throws before anything changes.
     */
    public void notifyData(List<HotDealsHome> hotDeals) {
        Log.d("notifyData ", "" + hotDeals.size());
        this.hotDeals = hotDeals;
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets values.
     */
    public class FirstHomeProductHolder extends RecyclerView.ViewHolder {

        private TextView _product_name, product_deal_price, product_price;
        private ImageView strip_home_first, img_wish_hart;
        private RelativeLayout ll_strip_home_first_;
        private ProgressBar circular_progress;

        public FirstHomeProductHolder(View itemView) {
            super(itemView);
            _product_name = itemView.findViewById(R.id.txt_strip_home_first_product_name);
            product_deal_price = itemView.findViewById(R.id.txt_strip_home_first_product_deal_price);
            product_price = itemView.findViewById(R.id.txt_strip_home_first_product_price);
            strip_home_first = itemView.findViewById(R.id.strip_home_first);
            img_wish_hart = itemView.findViewById(R.id.img_wish_hart);
            ll_strip_home_first_ = itemView.findViewById(R.id.ll_strip_home_first_);
            circular_progress = itemView.findViewById(R.id.circular_progress);
        }
    }

    /**
     * Shows the row's spinner, then sends a PATCH request carrying product_id. Both callbacks hide
     * the spinner again. On success the reply is parsed as JSON: status true gives a filled heart
     * and "Add to wishlist", and status false gives an unfilled heart and "Remove from wishlist".
     * A reply that is not JSON, or that lacks "status", raises a JSONException that is printed,
     * and the icon stays unchanged.
     */
    private void ADD_WISH_LIST_PRODUCT(String product_id,final FirstHomeProductHolder holder,final int pos) {
        Map<String, String> _params;
        String endPath = BaseApi.postObsAPI("WishList");
        _params = new HashMap<>();
        _params.put("product_id", product_id);
        holder.circular_progress.setVisibility(View.VISIBLE);
        // The constructor receives an empty JSONObject; the product_id map is supplied later
        // through makeRegisterJsonObjectRequest.
        OBSRequest request = new OBSRequest(context, endPath, OBSRequest.METHOD_PATCH, false, new JSONObject(), new OnResponse() {
            @Override
            public void onSuccess(String result, int Rcode) {
                holder.circular_progress.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("status")) {
                        Toast.makeText(context, "Add to wishlist", Toast.LENGTH_SHORT).show();
                        holder.img_wish_hart.setImageResource(R.drawable.hart_fill);
                    } else if (!jsonObject.getBoolean("status")) {
                        holder.img_wish_hart.setImageResource(R.drawable.hart_unfill);
                        Toast.makeText(context, "Remove from wishlist", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String result, int Rcode) {
                holder.circular_progress.setVisibility(View.GONE);
            }
        });

        // Hands over the map holding product_id; the callbacks defined above handle the reply.
        request.makeRegisterJsonObjectRequest(_params);
    }
}
