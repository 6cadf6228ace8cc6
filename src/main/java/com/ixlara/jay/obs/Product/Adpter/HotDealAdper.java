/*
 * Builds rows from the strip_hot_deal layout, each holding a nested RecyclerView that gets a
 * horizontal layout manager once, when its holder is created. notifyData swaps in a new deal list
 * and asks RecyclerView to redraw every row.
 */
package com.ixlara.jay.obs.Product.Adpter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixlara.jay.obs.Product.model.HotDeal;
import com.ixlara.jay.obs.R;

import java.util.List;

public class HotDealAdper extends RecyclerView.Adapter<HotDealAdper.HotdealHolder> {
    private Context context;

    /**
     * Starts as the list given to the constructor and is replaced by notifyData.
     */
    private List<HotDeal> hotDeals;

    public HotDealAdper(Context context, List<HotDeal> hotDeals) {
        this.context = context;
        this.hotDeals = hotDeals;
    }
   @Override
    public HotdealHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.strip_hot_deal, parent, false);
        return new HotdealHolder(view);
    }
    /**
     * Stores the caller's list reference as is, without copying it, then calls
     * notifyDataSetChanged so every visible row is rebound. The size is logged first, so a null
     * list throws before hotDeals is touched.
     */
    public void notifyData(List<HotDeal> myList) {
        Log.d("notifyData ",""+myList.size());
        this.hotDeals = myList;
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(HotdealHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 10;
    }
    /**
     * Declared as an inner class, not static, so its constructor can reach the adapter's context
     * to build the layout manager.
     */
    public class HotdealHolder extends RecyclerView.ViewHolder{

        private RecyclerView rv_hot_deal_product_;
        private LinearLayoutManager recyclerViewlayoutManager;
        public HotdealHolder(View itemView) {
            super(itemView);
            rv_hot_deal_product_ = itemView.findViewById(R.id.rv_hot_deal_product_);
            // Horizontal and not reversed, so the nested items scroll sideways inside each row,
            // first item at the left.
            recyclerViewlayoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
            rv_hot_deal_product_.setLayoutManager(recyclerViewlayoutManager);
            // Tells RecyclerView that changes to the nested list's contents do not change this
            // view's own size, so it can skip a full relayout when they change.
            rv_hot_deal_product_.setHasFixedSize(true);
        }
    }
}
