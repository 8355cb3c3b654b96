// Stand-in for SlidingRootNav (com.yarolegovich.slidingrootnav), which the registry does not
// serve: the layout SlidingRootNavBuilder puts at the root of the activity, the menu behind and
// the content on top. Opening the menu slides the content to the right, uncovering the menu.
package com.yarolegovich.slidingrootnav;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

public class SlidingRootNav extends FrameLayout {

    private static final float OPEN_PART = 0.7f;
    private final View menu;
    private final View content;
    private DrawerArrowDrawable toggle;
    private boolean opened;

    SlidingRootNav(Context context, View menu, View content) {
        super(context);
        this.menu = menu;
        this.content = content;
        addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        menu.setVisibility(INVISIBLE);
    }

    void setToggle(DrawerArrowDrawable toggle) {
        this.toggle = toggle;
    }

    boolean isOpened() {
        return opened;
    }

    public void closeMenu(boolean animated) {
        setOpened(false, animated);
    }

    void setOpened(boolean open, boolean animated) {
        opened = open;
        float x = open ? getWidth() * OPEN_PART : 0;
        if (open) {
            menu.setVisibility(VISIBLE);
        }
        if (toggle != null) {
            toggle.setProgress(open ? 1 : 0);
        }
        content.animate().cancel();
        if (animated) {
            content.animate().translationX(x).withEndAction(new Runnable() {
                @Override
                public void run() {
                    menu.setVisibility(opened ? VISIBLE : INVISIBLE);
                }
            });
        } else {
            content.setTranslationX(x);
            menu.setVisibility(open ? VISIBLE : INVISIBLE);
        }
    }
}
