// Stand-in for the design library's TabLayout, which no registry here serves: a row of custom tab
// views; the first tab added is selected, and a tap on a tab's view selects it or reselects it.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selected;
    private int indicatorColor;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public class Tab {
        private View customView;
        private Object tag;

        public Tab setCustomView(View view) {
            customView = view;
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        public Tab setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public int getPosition() {
            return tabs.indexOf(this);
        }
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(final Tab tab) {
        tabs.add(tab);
        // A tab with no custom view fails here, because a null child can't be added, unlike the
        // design library, which then shows its own tab view.
        addView(tab.customView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tab.customView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(tab);
            }
        });
        if (selected == null) {
            select(tab);
        }
    }

    private void select(Tab tab) {
        Tab previous = selected;
        selected = tab;
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            if (previous == tab) {
                listener.onTabReselected(tab);
            } else {
                if (previous != null) {
                    listener.onTabUnselected(previous);
                }
                listener.onTabSelected(tab);
            }
        }
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void setSelectedTabIndicatorColor(int color) {
        // The color is only stored and nothing is drawn, unlike the design library, which paints
        // the selected tab's indicator in it.
        indicatorColor = color;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }
}
