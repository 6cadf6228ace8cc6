/*
 * Shows each hot deal as a card built from strip_hot_deal_adper, with a Picasso-loaded image, a
 * brand-plus-product title, the deal price, the end date and the description. Each text is blanked
 * when its field is null, empty or the literal text "null". Tapping the card opens
 * HotDealsDetailActivity with the deal's product name and id. Tapping the heart sends a PATCH to
 * the WishList endpoint through OBSRequest. When the reply arrives, the heart is set filled or
 * unfilled from the reply's "status" flag. The list passed to the constructor is the one read for
 * the count, for binding and for clicks.
 */
package com.ixlara.jay.obs.Product.Adpter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlara.jay.obs.BaseClasses.Api.BaseApi;
import com.ixlara.jay.obs.BaseClasses.Api.OBSRequest;
import com.ixlara.jay.obs.BaseClasses.Api.OnResponse;
import com.ixlara.jay.obs.BaseClasses.util.permission.Log;
import com.ixlara.jay.obs.Product.Navigation.Activity.HotDealsDetailActivity;
import com.ixlara.jay.obs.Product.model.HotDeal;
import com.ixlara.jay.obs.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HotDealProductAdper extends RecyclerView.Adapter<HotDealProductAdper.HotDealProductHolder> {

    private Context context;
    /**
     * The empty initializer is replaced in the constructor, so getItemCount, every bind and every
     * click read the caller's list directly.
     */
    private List<HotDeal> hotDeals = new ArrayList<>();
    public HotDealProductAdper(Context context, List<HotDeal> hotDeals) {
        this.context = context;
        this.hotDeals = hotDeals;
    }
    @Override
    public HotDealProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.strip_hot_deal_adper, parent, false);
        return new HotDealProductHolder(view);
    }

    @Override
    public void onBindViewHolder(final HotDealProductHolder holder, final int position) {
        // The deal at this position, read once and then used for every text field below.
        final HotDeal hotDeal = hotDeals.get(position);
        // The watch drawable shows while the image loads. Because the load targets the holder's
        // own ImageView, a recycled card's pending Picasso request for that view is replaced by
        // this one.
        Picasso.with(context).load(hotDeals.get(position).getHotDealsImage())
                .placeholder(R.drawable.watch)
                .into(holder.imgDetailShopping);
        // The title needs both brand and product name to be usable. If either one is null, the
        // text "null" or empty, the title is blank. For example, brand "Acme" with product "Watch"
        // gives "Acme Watch", while brand "" with product "Watch" gives "". Each null test comes
        // before its equals calls, and || stops at the first true test, so equals never runs on a
        // null.
        if (hotDeal.getProductsName() == null || hotDeals.get(position).getProductsName().equals("null")
                || (hotDeal.getProductsName().equals("")) ||
                hotDeal.getBrandName() == null || hotDeals.get(position).getBrandName().equals("null")
                || ( hotDeal.getBrandName().equals(""))) {
            holder.txtBrand.setText("");
        } else {
            holder.txtBrand.setText(hotDeal.getBrandName()+" "+hotDeal.getProductsName());
        }
        // Same blank rule as the title. A price of "499" shows as "Deal Price:- 499".
        if (hotDeal.getDealPrice() == null || hotDeal.getDealPrice().equals("null")
                || hotDeal.getDealPrice().equals("")) {
            holder.deal_price_.setText("");
        } else {
            holder.deal_price_.setText("Deal Price:- " + hotDeal.getDealPrice());
        }
        // The end time string is shown unformatted after the "End Date:- " prefix, or left blank
        // under the same rule.
        if (hotDeal.getHotDealsEndTime() == null || hotDeal.getHotDealsEndTime().equals("null")
                || hotDeal.getHotDealsEndTime().equals("")) {
            holder.deal_end_Date.setText("");
        } else {
            holder.deal_end_Date.setText("End Date:- " + hotDeal.getHotDealsEndTime());
        }
        if (hotDeal.getHotDealsDescription() == null || hotDeal.getHotDealsDescription().equals("null")
                || hotDeal.getHotDealsDescription().equals("")) {
            holder.deal_dec.setText("");
        } else {
            holder.deal_dec.setText(hotDeal.getHotDealsDescription());
        }
       // The click handler captures the position from this bind and reads hotDeals again when
       // clicked, so it uses whatever deal is in the list at that index at tap time.
       holder.cv_hotdeals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HotDealsDetailActivity.class);
                // The name and id travel under the extra keys "product_name" and "product_id".
                intent.putExtra("product_name", hotDeals.get(position).getProductsName());
                intent.putExtra("product_id", hotDeals.get(position).getProductsId());
                context.startActivity(intent);

            }
        });
       // Logs the product id on every bind, at error level, through the app's own Log class.
       Log.e("product_id",String.valueOf(hotDeals.get(position).getProductsId()));
        holder.img_wish_hart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the holder so the reply can update this card's heart icon.
                ADD_WISH_LIST_PRODUCT(hotDeals,String.valueOf(hotDeals.get(position).getProductsId()),holder,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return hotDeals.size();
    }
    public class HotDealProductHolder extends RecyclerView.ViewHolder{

        private TextView txtBrand,deal_price_,deal_end_Date,deal_dec;
        private ImageView imgDetailShopping,img_wish_hart;
        private CardView cv_hotdeals;
        public HotDealProductHolder(View itemView) {
            super(itemView);
            txtBrand = itemView.findViewById(R.id.txt_brand_name);
            deal_price_ = itemView.findViewById(R.id.strip_hot_deal_adpter_deal_price_);
            deal_end_Date = itemView.findViewById(R.id.strip_hot_deal_adpter_end_Date);
            deal_dec = itemView.findViewById(R.id.strip_hot_deal_adpte_deal_dec);
            imgDetailShopping = itemView.findViewById(R.id.imgDetailShopping);
            img_wish_hart = itemView.findViewById(R.id.img_wish_hart);
            cv_hotdeals = itemView.findViewById(R.id.cv_hotdeals);
        }
    }
    /**
     * Builds the WishList URL and sends product_id as request params with the PATCH method. The
     * heart changes only after the server answers, never on the tap itself, and the new state is
     * not written back to the deal object.
     */
    private void ADD_WISH_LIST_PRODUCT(final List<HotDeal> wishPageArrayList, String product_id, final HotDealProductHolder holder, final int position) {

        String url = BaseApi.postObsAPI("WishList");

        Map<String, String> params = new HashMap<String, String>();
        params.put("product_id",product_id);

        // The product id travels in the params map handed to makeRegisterJsonObjectRequest. The
        // JSON object passed here stays empty.
        JSONObject jsonObject = new JSONObject();
        OBSRequest obs = new OBSRequest(context, url, OBSRequest.METHOD_PATCH, true, jsonObject,new OnResponse() {
            @Override
            public void onSuccess(String resobj, int requestCode) {
                try {
                    JSONObject jsonObject = new JSONObject(resobj);
                    // A status of true shows the filled heart and false shows the unfilled one. A
                    // reply without a boolean "status" throws JSONException, which is caught and
                    // printed, leaving the icon as it was.
                    if (jsonObject.getBoolean("status")) {
                        holder.img_wish_hart.setImageResource(R.drawable.hart_fill);
                    }else if (!jsonObject.getBoolean("status")){
                        holder.img_wish_hart.setImageResource(R.drawable.hart_unfill);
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
