/*
 * A horizontal bar of tab views that keeps one tab selected and, once bound, stays in step with a
 * ViewPager. Tabs are queued with addTab, and then create lays them out at equal width and wires
 * their clicks; binding a pager is optional. Clicks, setCurrentTab and page swipes all go through
 * selectTab, which updates the shared currentIndex, recolours tabs, calls the listener and moves
 * the pager if it lags behind.
 */
package com.zenrevia.homeloanemicalculator.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class BottomBarLayout extends LinearLayout {

    private final ArrayList<BottomTabView> tabs = new ArrayList<>();
    private OnTabSelectedListener listener;
    private ViewPager viewPager;
    /**
     * -1 means no tab is selected yet, so the first selection has no previous tab to clear or
     * report.
     */
    private int currentIndex = -1;

    public BottomBarLayout(Context context) {
        this(context, null);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBarLayout addTab(BottomTabView tab) {
        tabs.add(tab);
        return this;
    }

    /**
     * Only tabs added before this call are laid out and made clickable. The listener may be null,
     * because selectTab checks it before each of the three callbacks.
     */
    public void create(OnTabSelectedListener listener) {
        this.listener = listener;
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            BottomTabView tab = tabs.get(i);
            // A width of 0 with weight 1 splits the bar equally; for example, four tabs each take
            // a quarter.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index, true);
                }
            });
        }
    }

    public void bindViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // no reselect callback here, so pager and bar can't loop
                selectTab(position, false);
            }
        });
    }

    public void setCurrentTab(int index) {
        selectTab(index, true);
    }

    /**
     * Any out-of-range index, including -1 or any index when there are no tabs, is ignored. Trace:
     * tapping tab 2 while tab 0 is current sets currentIndex to 2, unselects tab 0 and selects tab
     * 2, then setCurrentItem(2) fires onPageSelected(2). That call re-enters with index equal to
     * currentIndex and notifyReselect false, so no further callback runs.
     */
    private void selectTab(int index, boolean notifyReselect) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        BottomTabView tab = tabs.get(index);
        if (index == currentIndex) {
            if (notifyReselect && listener != null) {
                listener.onTabReselected(tab);
            }
        } else {
            // update state first: moving the pager below calls back into this method
            int previous = currentIndex;
            currentIndex = index;
            if (previous >= 0) {
                tabs.get(previous).setSelected(false);
                if (listener != null) {
                    listener.onTabUnselected(tabs.get(previous));
                }
            }
            tab.setSelected(true);
            if (listener != null) {
                listener.onTabSelected(tab);
            }
        }
        // This is skipped when the pager already shows the index, which ends the re-entrant call
        // coming from onPageSelected.
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(BottomTabView tab);

        void onTabReselected(BottomTabView tab);

        void onTabUnselected(BottomTabView tab);
    }
}
