package com.ixlara.jay.obs.BaseClasses.com.antonyt.infiniteviewpager.library;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter that pages endlessly over its items: page N shows item N modulo the item count,
 * and the view of the page last removed is handed to getView for reuse.
 */
public abstract class InfinitePagerAdapter extends PagerAdapter {

    private View recycledView;

    public abstract int getItemCount();

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public int getCount() {
        // With no items the count is 0, which also keeps the modulo in instantiateItem from
        // dividing by zero.
        return getItemCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The recycled view is handed out once and then cleared, so no two pages get the same
        // view.
        View view = getView(position % getItemCount(), recycledView, container);
        recycledView = null;
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Only the view removed last is kept; any earlier one is dropped.
        recycledView = (View) object;
    }
}
