// Stand-in for the design library's NavigationView, which no registry here serves: a vertical
// list of header views above one text row per visible menu item.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class NavigationView extends LinearLayout {
    private final Menu menu;
    private final LinearLayout items;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        menu = new PopupMenu(context, this).getMenu();
        items = new LinearLayout(context);
        items.setOrientation(VERTICAL);
        addView(items);
    }

    public Menu getMenu() {
        return menu;
    }

    public void inflateMenu(int resId) {
        new MenuInflater(getContext()).inflate(resId, menu);
        items.removeAllViews();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                // Rows here are plain text with no icon and no click handling, unlike the design
                // library, where tapping a menu item selects it.
                TextView row = new TextView(getContext());
                row.setText(item.getTitle());
                row.setPadding(32, 24, 32, 24);
                items.addView(row);
            }
        }
    }

    public void addHeaderView(View view) {
        addView(view, indexOfChild(items));
    }
}
