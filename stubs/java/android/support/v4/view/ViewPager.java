// Stand-in for the support library's ViewPager, which no registry here serves: a frame that shows
// the adapter's page at the current item and swaps it when the item changes.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private PagerAdapter adapter;
    private int currentItem;
    private Object currentPage;
    private int currentPagePosition;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        adapter.viewPager = this;
        showCurrentItem();
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        showCurrentItem();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Only the current page exists; the library keeps its neighbours too.
     */
    void showCurrentItem() {
        if (currentPage != null) {
            adapter.destroyItem(this, currentPagePosition, currentPage);
            currentPage = null;
        }
        if (currentItem < adapter.getCount()) {
            currentPage = adapter.instantiateItem(this, currentItem);
            currentPagePosition = currentItem;
        }
    }
}
