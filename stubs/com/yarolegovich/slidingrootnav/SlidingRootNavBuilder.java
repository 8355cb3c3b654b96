// Stand-in for SlidingRootNav (com.yarolegovich.slidingrootnav), which the registry does not
// serve: inject() moves the activity's content view into a SlidingRootNav with the menu layout
// behind it, and makes the toolbar's navigation button open and close the menu.
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;

public class SlidingRootNavBuilder {

    private final Activity activity;
    private Toolbar toolbar;
    private int menuLayoutRes;
    private boolean menuOpened;

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    public SlidingRootNavBuilder withToolbarMenuToggle(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public SlidingRootNavBuilder withMenuOpened(boolean opened) {
        this.menuOpened = opened;
        return this;
    }

    public SlidingRootNavBuilder withSavedState(Bundle savedState) {
        // The open state is not kept across recreation: the menu starts as withMenuOpened says.
        return this;
    }

    public SlidingRootNavBuilder withMenuLayout(int menuLayoutRes) {
        this.menuLayoutRes = menuLayoutRes;
        return this;
    }

    public SlidingRootNav inject() {
        ViewGroup root = activity.findViewById(android.R.id.content);
        View content = root.getChildAt(0);
        root.removeView(content);
        View menu = LayoutInflater.from(activity).inflate(menuLayoutRes, root, false);
        final SlidingRootNav nav = new SlidingRootNav(activity, menu, content);
        root.addView(nav, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (toolbar != null) {
            DrawerArrowDrawable toggle = new DrawerArrowDrawable(toolbar.getContext());
            nav.setToggle(toggle);
            toolbar.setNavigationIcon(toggle);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nav.setOpened(!nav.isOpened(), true);
                }
            });
        }
        if (menuOpened) {
            // The width is known only after the first layout.
            nav.post(new Runnable() {
                @Override
                public void run() {
                    nav.setOpened(true, false);
                }
            });
        }
        return nav;
    }
}
