// Stand-in for the support library's DrawerLayout, which no registry here serves: a frame whose
// children with a layout_gravity are drawers, hidden until opened.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((LayoutParams) child.getLayoutParams()).gravity > Gravity.NO_GRAVITY) {
                child.setVisibility(GONE);
            }
        }
    }

    /**
     * Opens any view; the library throws unless it's a drawer.
     */
    public void openDrawer(View drawerView) {
        drawerView.setVisibility(VISIBLE);
        drawerView.bringToFront();
    }

    public void closeDrawer(View drawerView) {
        drawerView.setVisibility(GONE);
    }

    public boolean isDrawerOpen(View drawerView) {
        return drawerView.getVisibility() == VISIBLE;
    }
}
