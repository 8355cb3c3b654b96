// Stand-in for FabOptions (com.joaquimley.faboptions), which the registry does not serve: a row of
// buttons, one for each item of the menu that app:menu names in the layout, showing the item's
// icon (its title as the description). A click reaches the listener given to setOnClickListener
// with the button, whose id is the menu item's id.
package com.joaquimley.faboptions;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

public class FabOptions extends LinearLayout implements View.OnClickListener {

    private OnClickListener listener;

    public FabOptions(Context context) {
        super(context);
    }

    public FabOptions(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.menu});
        int menuId = a.getResourceId(0, 0);
        a.recycle();
        if (menuId == 0) {
            return;
        }
        PopupMenu popupMenu = new PopupMenu(context, this);
        popupMenu.inflate(menuId);
        Menu menu = popupMenu.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            ImageButton button = new ImageButton(context);
            button.setId(item.getItemId());
            button.setImageDrawable(item.getIcon());
            button.setContentDescription(item.getTitle());
            button.setBackground(null);
            button.setOnClickListener(this);
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
