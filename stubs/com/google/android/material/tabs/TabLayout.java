// Small working replacement for the material TabLayout: a scrolling strip of the tabs' custom views.
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class TabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    private final ArrayList<Tab> tabs = new ArrayList<>();
    private final ArrayList<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selectedTab;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        return new Tab(this);
    }

    /**
     * Unlike material's TabLayout, adding the first tab does not select it, so no listener fires
     * until select() or a click.
     */
    public void addTab(Tab tab) {
        // A tab without a custom view shows as an empty FrameLayout, with no text or icon as
        // material would draw.
        if (tab.customView == null)
            tab.customView = new FrameLayout(getContext());
        tab.customView.setOnClickListener(v -> {
            if (v.isEnabled())
                tab.select();
        });
        tabs.add(tab);
        strip.addView(tab.customView);
    }

    public void removeAllTabs() {
        strip.removeAllViews();
        tabs.clear();
        selectedTab = null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    private void selectTab(Tab tab) {
        Tab previous = selectedTab;
        if (tab == previous) {
            for (int i = 0; i < listeners.size(); i++)
                listeners.get(i).onTabReselected(tab);
            return;
        }
        selectedTab = tab;
        if (previous != null) {
            previous.customView.setSelected(false);
            for (int i = 0; i < listeners.size(); i++)
                listeners.get(i).onTabUnselected(previous);
        }
        tab.customView.setSelected(true);
        for (int i = 0; i < listeners.size(); i++)
            listeners.get(i).onTabSelected(tab);
    }

    public static class Tab {
        private final TabLayout parent;
        private View customView;
        private Object tag;

        Tab(TabLayout parent) {
            this.parent = parent;
        }

        public Tab setCustomView(int layoutResId) {
            customView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent.strip, false);
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        public Tab setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Object getTag() {
            return tag;
        }

        public void select() {
            parent.selectTab(this);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
