// Stand-in for the maker's tab strip (com.allever.lib.common.ui.widget.tab.TabLayout), which no
// registry serves: a small horizontal strip of equal-width tabs with custom views, a selection
// listener, a ViewPager page listener and a selected-tab indicator.
package com.allever.lib.common.ui.widget.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TabLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** One tab: its tag, icon, text and description, or a custom view that replaces them. */
    public static class Tab {
        public Object tag;
        public Drawable icon;
        public CharSequence text;
        public CharSequence contentDesc;
        public int position = -1;
        public View customView;
        public TabLayout parent;
        public FrameLayout view;

        /** Shows the custom view, or else the text with the icon above it. */
        public void updateView() {
            if (view == null) {
                return;
            }
            View content = customView;
            if (content == null) {
                TextView label = new TextView(view.getContext());
                label.setGravity(android.view.Gravity.CENTER);
                label.setText(text);
                label.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                content = label;
            }
            if (view.getChildCount() != 1 || view.getChildAt(0) != content) {
                view.removeAllViews();
                if (content.getParent() instanceof ViewGroup) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }
                view.addView(content, new FrameLayout.LayoutParams(-1, -1));
            }
            view.setContentDescription(contentDesc);
        }
    }

    /** Selects the tab of the page the pager shows. */
    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final WeakReference<TabLayout> tabLayoutRef;

        public TabLayoutOnPageChangeListener(TabLayout tabLayout) {
            tabLayoutRef = new WeakReference<>(tabLayout);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            TabLayout tabLayout = tabLayoutRef.get();
            if (tabLayout != null && position >= 0 && position < tabLayout.getTabCount()) {
                tabLayout.selectTab(tabLayout.getTabAt(position));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public final ArrayList<Tab> tabs = new ArrayList<>();
    private Tab selectedTab;
    private OnTabSelectedListener listener;
    private final Paint indicatorPaint = new Paint();
    private int indicatorWidth = -1;
    private int indicatorHeight;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorHeight = Math.round(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public Tab newTab() {
        final Tab tab = new Tab();
        tab.parent = this;
        tab.view = new FrameLayout(getContext());
        tab.view.setClickable(true);
        tab.view.setOnClickListener(v -> selectTab(tab));
        tab.updateView();
        return tab;
    }

    public void addTab(Tab tab, boolean setSelected) {
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        if (setSelected) {
            selectTab(tab);
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public void selectTab(Tab tab) {
        Tab previous = selectedTab;
        if (previous == tab) {
            if (tab != null && listener != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        selectedTab = tab;
        for (Tab each : tabs) {
            each.view.setSelected(each == tab);
        }
        invalidate();
        if (listener != null) {
            if (previous != null) {
                listener.onTabUnselected(previous);
            }
            if (tab != null) {
                listener.onTabSelected(tab);
            }
        }
    }

    /** Width of the indicator under the selected tab; a negative width spans the whole tab. */
    public void setSelectedTabIndicatorWidth(int width) {
        indicatorWidth = width;
        invalidate();
    }

    public void setSelectedTabIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selectedTab == null || indicatorHeight <= 0 || indicatorWidth == 0) {
            return;
        }
        View tabView = selectedTab.view;
        int width = indicatorWidth < 0 ? tabView.getWidth() : Math.min(indicatorWidth, tabView.getWidth());
        int left = tabView.getLeft() + (tabView.getWidth() - width) / 2;
        canvas.drawRect(left, getHeight() - indicatorHeight, left + width, getHeight(), indicatorPaint);
    }
}
