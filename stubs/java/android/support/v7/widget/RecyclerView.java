// Stand-in for the support library's RecyclerView, which no registry here serves: a linear layout
// that creates and binds one holder per item, in its layout manager's orientation, and on a fling
// moves to the position that its SnapHelper picks.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {
    public static final int NO_POSITION = -1;
    private Adapter adapter;
    private LayoutManager layoutManager;
    SnapHelper snapHelper;
    int snapPosition;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        layout.recyclerView = this;
        setOrientation(layout.getOrientation());
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        populate();
    }

    @SuppressWarnings("unchecked")
    private void populate() {
        removeAllViews();
        // Each item gets its own holder, created and bound on every populate. The support library
        // builds holders only for items on screen and recycles them.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
    }

    public void scrollToPosition(int position) {
        // Only records the position and scrolls nothing, unlike the support library, which moves
        // the list to show that item.
        snapPosition = position;
    }

    public boolean fling(int velocityX, int velocityY) {
        if (snapHelper == null || layoutManager == null) {
            return false;
        }
        int target = snapHelper.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (target != NO_POSITION) {
            scrollToPosition(target);
        }
        return target != NO_POSITION;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_POSITION;
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.populate();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        abstract int getOrientation();

        public abstract boolean canScrollHorizontally();

        public abstract boolean canScrollVertically();

        public int getItemCount() {
            return recyclerView.adapter == null ? 0 : recyclerView.adapter.getItemCount();
        }

        public int getPosition(View view) {
            return recyclerView.indexOfChild(view);
        }

        public View findViewByPosition(int position) {
            return recyclerView.getChildAt(position);
        }
    }
}
