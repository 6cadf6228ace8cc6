// Stand-in for the support library's PagerAdapter, which no registry here serves: the pages that a
// ViewPager asks for, and a change notice that makes it show them again.
package android.support.v4.view;

import android.view.ViewGroup;

public abstract class PagerAdapter {
    ViewPager viewPager;

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    /**
     * Always rebuilds the current page, unlike the library.
     */
    public void notifyDataSetChanged() {
        if (viewPager != null) {
            viewPager.showCurrentItem();
        }
    }
}
