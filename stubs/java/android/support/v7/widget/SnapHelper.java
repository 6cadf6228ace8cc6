// Stand-in for the support library's SnapHelper, which no registry here serves: once attached, the
// list asks it for the position to move to on each fling.
package android.support.v7.widget;

import android.view.View;

public abstract class SnapHelper {
    /**
     * Flings only; the library also snaps after scrolls.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.snapHelper = this;
    }

    public abstract View findSnapView(RecyclerView.LayoutManager layoutManager);

    public abstract int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY);
}
