/*
 * Supplies pages for an infinite-scrolling pager from a list of image URLs. Page views are
 * recycled through a ViewHolder kept in each view's tag, and each URL is loaded with Picasso.
 * setDataList must receive a non-empty list; until it does, getItemCount reports 0 pages.
 */
package com.ixlara.jay.obs.BaseClasses.Adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixlara.jay.obs.BaseClasses.com.antonyt.infiniteviewpager.library.InfinitePagerAdapter;
import com.ixlara.jay.obs.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ImagePagerAdapter extends InfinitePagerAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private List<String> mList;

    public ImagePagerAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null or empty list is refused with an IllegalArgumentException, so a list that has been
     * set always holds at least one URL.
     */
    public void setDataList(List<String> list) {
        if (list == null || list.size() == 0) {
            throw new IllegalArgumentException(
                    "list can not be null or has an empty size");
        }
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ViewHolder vh;
        // A recycled page already carries its holder in its tag, so findViewById runs once for
        // each inflated view.
        if (view != null) {
            vh = (ViewHolder) view.getTag();
        } else {
            view = mInflater.inflate(R.layout.home_horizontal_list, container,
                    false);
            vh = new ViewHolder(view);
            view.setTag(vh);
        }
        vh.position = position;

        // TextUtils.isEmpty treats null and "" the same, so both go to the placeholder branch.
        if (!TextUtils.isEmpty(mList.get(position))) {

            // The error drawable is the same as the placeholder, so a failed load leaves the
            // placeholder image showing.
            Picasso.with(mContext).load(mList.get(position)).
                    placeholder(R.drawable.placeholder_1140x350).
                    error(R.drawable.placeholder_1140x350).

                    into(vh.image);

        } else {
            // A reused page may still have an earlier load pending, which would cover the placeholder.
            Picasso.with(mContext).cancelRequest(vh.image);
            vh.image.setImageResource(R.drawable.placeholder_1140x350);
        }

        return view;
    }

    @Override
    public int getItemCount() {
        // Returning 0 before any list is set keeps the pager from asking for pages that do not
        // exist.
        return mList == null ? 0 : mList.size();
    }

    private static class ViewHolder {
        ImageView image;
        public int position;

        public ViewHolder(View itemView) {
            image = itemView.findViewById(R.id.imgbusinessitem);
        }
    }

}
