// Stand-in for the support library's LinearSnapHelper, which no registry here serves: the snap
// view is the item the list stands on; the fling's target is left to subclasses.
package android.support.v7.widget;

import android.view.View;

public class LinearSnapHelper extends SnapHelper {
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return layoutManager.findViewByPosition(layoutManager.recyclerView.snapPosition);
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // No fling target, unlike the library.
        return RecyclerView.NO_POSITION;
    }
}
