/*
 * Stacks a 44 dp white tab bar, a 1 px divider and a content area; the content area layers the
 * caller's content, a dimming mask and a popup holder, in that drawing order. setDropDownMenu must
 * run first: it builds one tab per label and puts the popups in the holder at matching indexes.
 * Tab taps go to switchMenu, which shows one popup and colours its tab; closeMenu undoes that.
 * currentTab tracks the open tab and lastTab the last one opened, which setTabText labels.
 */
package com.fenrotix.uncleserver.Utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of tabs over a content view. Tapping tab i drops popup view i over the content with a
 * dimming mask; tapping the same tab or the mask closes it.
 */
public class DropDownMenu extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#0084FF");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private final LinearLayout tabBar;
    private final FrameLayout container;
    private final View mask;
    private final FrameLayout popupContainer;
    /** The open tab, or -1. */
    private int currentTab = -1;
    /** The tab setTabText names: the one opened last. */
    private int lastTab = 0;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabBar = new LinearLayout(context);
        tabBar.setBackgroundColor(Color.WHITE);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        View underline = new View(context);
        underline.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // The divider is 1 raw pixel, not 1 dp, so it stays a hairline at every density.
        addView(underline, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        container = new FrameLayout(context);
        // Height 0 with weight 1 makes the content area take all the height left under the tab bar
        // and divider.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mask = new View(context);
        mask.setBackgroundColor(Color.parseColor("#88000000"));
        mask.setVisibility(GONE);
        // Setting a click listener makes the mask clickable, so while shown it takes taps meant
        // for the content beneath and closes the menu instead.
        mask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        // The popup holder is not attached here; setDropDownMenu adds it to the content area after
        // the mask so it draws above it.
        popupContainer = new FrameLayout(context);
        popupContainer.setVisibility(GONE);
    }

    private int dp(int value) {
        // applyDimension returns a float and the cast truncates: 3 dp at density 1.5 is 4.5,
        // giving 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * tabTexts and popupViews pair up by index; content fills the area under the tabs.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View content) {
        // Checked before anything is removed, so a mismatch leaves the current menu as it was.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("tabTexts.size() should be equal popupViews.size()");
        }
        // Old tabs are removed first, so a second call replaces the menu rather than appending to
        // it.
        tabBar.removeAllViews();
        for (int i = 0; i < tabTexts.size(); i++) {
            // A final copy of i lets each tab's listener keep its own index.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(14);
            tab.setTextColor(COLOR_NORMAL);
            tab.setSingleLine(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(index);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the bar.
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Emptying the content area also detaches the mask and popup holder from an earlier call;
        // adding a view that still has a parent would throw.
        container.removeAllViews();
        popupContainer.removeAllViews();
        container.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(mask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Later children draw on top: content, then the full-size mask, then the popup holder,
        // which only wraps its visible popup's height, so the mask shows below it.
        container.addView(popupContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        for (View popup : popupViews) {
            // Each popup starts hidden; its child index equals its tab's index, which switchMenu
            // and closeMenu rely on.
            popup.setVisibility(GONE);
            popupContainer.addView(popup, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        currentTab = -1;
        lastTab = 0;
    }

    private void switchMenu(int index) {
        if (currentTab == index) {
            closeMenu();
            return;
        }
        // One pass shows the chosen popup, hides the rest and recolours the tabs at the same
        // indexes, so switching tabs needs no close first.
        for (int i = 0; i < popupContainer.getChildCount(); i++) {
            popupContainer.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
            ((TextView) tabBar.getChildAt(i)).setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
        }
        popupContainer.setVisibility(VISIBLE);
        mask.setVisibility(VISIBLE);
        currentTab = index;
        lastTab = index;
    }

    public void closeMenu() {
        // Only an open tab is reset; with -1 there is no child view to change.
        if (currentTab != -1) {
            ((TextView) tabBar.getChildAt(currentTab)).setTextColor(COLOR_NORMAL);
            popupContainer.getChildAt(currentTab).setVisibility(GONE);
        }
        // Mask and holder hide even when nothing was open, so calling closeMenu twice does no
        // harm.
        popupContainer.setVisibility(GONE);
        mask.setVisibility(GONE);
        // lastTab is kept, so setTabText after a close still labels the tab that was opened.
        currentTab = -1;
    }

    /** Names the pick on the tab opened last (the first before any) and closes the menu. */
    public void setTabText(String text) {
        // Guards against an empty tab bar, such as before setDropDownMenu has run.
        if (lastTab < tabBar.getChildCount()) {
            ((TextView) tabBar.getChildAt(lastTab)).setText(text);
        }
        closeMenu();
    }

    /**
     * Only stops new tab taps; an open popup stays open and the mask still closes it.
     */
    public void setTabClickable(boolean clickable) {
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setClickable(clickable);
        }
    }
}
