// Stand-in for EasyNavigationBar (com.next.easynavigation.view.EasyNavigationBar), a bottom tab
// bar library that is not served for the support library. Written from the calls of MainActivity
// and MainActivityHH: a pager that hosts the tab fragments above a bar of icon+title tabs, with a
// hint dot per tab. Built in code, so it needs no resources of its own.
package com.next.easynavigation.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EasyNavigationBar extends LinearLayout {

    /** Asked first on every tab tap; returning true keeps the current tab. */
    public interface OnTabClickListener {
        boolean onTabClickEvent(View view, int position);
    }

    /** Fixed id of the inner pager, so fragment tags and restored fragments find it again. */
    private static final int PAGER_ID = 0x00EA5B01;

    private String[] titleItems = new String[0];
    private int[] normalIconItems = new int[0];
    private int[] selectIconItems = new int[0];
    private List<Fragment> fragmentList = new ArrayList<>();
    private FragmentManager fragmentManager;
    private int iconSize = 24;
    private int tabTextSize = 10;
    private int tabTextTop = 2;
    private int normalTextColor = 0xFF666666;
    private int selectTextColor = 0xFF333333;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
    private int navigationBackground = 0xFFFFFFFF;
    private OnTabClickListener onTabClickListener;
    private boolean smoothScroll = false;
    private int hintPointSize = 6;

    private final TabPager viewPager;
    private final View divider;
    private final LinearLayout tabBar;
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> titles = new ArrayList<>();
    private final List<View> hintPoints = new ArrayList<>();
    private final List<Integer> pendingHints = new ArrayList<>();
    private int currentIndex = 0;

    public EasyNavigationBar(Context context) {
        this(context, null);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        viewPager = new TabPager(context);
        viewPager.setId(PAGER_ID);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        divider = new View(context);
        divider.setBackgroundColor(0xFFE5E5E5);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f))));
        tabBar = new LinearLayout(context);
        tabBar.setOrientation(HORIZONTAL);
        tabBar.setPadding(0, dp(5), 0, dp(5));
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EasyNavigationBar titleItems(String[] titleItems) {
        this.titleItems = titleItems;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] normalIconItems) {
        this.normalIconItems = normalIconItems;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] selectIconItems) {
        this.selectIconItems = selectIconItems;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    /** Icon size in dp. */
    public EasyNavigationBar iconSize(int iconSize) {
        this.iconSize = iconSize;
        return this;
    }

    /** Title size in sp. */
    public EasyNavigationBar tabTextSize(int tabTextSize) {
        this.tabTextSize = tabTextSize;
        return this;
    }

    /** Gap between icon and title in dp. */
    public EasyNavigationBar tabTextTop(int tabTextTop) {
        this.tabTextTop = tabTextTop;
        return this;
    }

    public EasyNavigationBar normalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
        return this;
    }

    public EasyNavigationBar selectTextColor(int selectTextColor) {
        this.selectTextColor = selectTextColor;
        return this;
    }

    public EasyNavigationBar scaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public EasyNavigationBar navigationBackground(int navigationBackground) {
        this.navigationBackground = navigationBackground;
        return this;
    }

    public EasyNavigationBar onTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
        return this;
    }

    public EasyNavigationBar smoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
        return this;
    }

    /** Diameter of the hint dot in dp. */
    public EasyNavigationBar hintPointSize(int hintPointSize) {
        this.hintPointSize = hintPointSize;
        return this;
    }

    /** Builds the tabs and binds the fragments to the pager through the given FragmentManager. */
    public void build() {
        tabBar.removeAllViews();
        icons.clear();
        titles.clear();
        hintPoints.clear();
        tabBar.setBackgroundColor(navigationBackground);

        int count = titleItems.length;
        for (int i = 0; i < count; i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER_HORIZONTAL);
            tab.setClickable(true);

            FrameLayout iconHolder = new FrameLayout(getContext());
            ImageView icon = new ImageView(getContext());
            icon.setScaleType(scaleType);
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(dp(iconSize), dp(iconSize));
            iconParams.gravity = Gravity.CENTER;
            iconHolder.addView(icon, iconParams);

            View point = new View(getContext());
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(0xFFFF3B30);
            point.setBackgroundDrawable(dot);
            point.setVisibility(View.GONE);
            FrameLayout.LayoutParams pointParams = new FrameLayout.LayoutParams(dp(hintPointSize), dp(hintPointSize));
            pointParams.gravity = Gravity.TOP | Gravity.RIGHT;
            iconHolder.addView(point, pointParams);

            tab.addView(iconHolder, new LayoutParams(dp(iconSize) + dp(hintPointSize), dp(iconSize)));

            TextView title = new TextView(getContext());
            title.setText(titleItems[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
            title.setGravity(Gravity.CENTER);
            title.setSingleLine(true);
            LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleParams.topMargin = dp(tabTextTop);
            tab.addView(title, titleParams);

            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTabClickListener != null && onTabClickListener.onTabClickEvent(v, position)) {
                        return;
                    }
                    select(position);
                }
            });

            icons.add(icon);
            titles.add(title);
            hintPoints.add(point);
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }

        if (fragmentManager != null && fragmentList != null && !fragmentList.isEmpty()) {
            viewPager.setOffscreenPageLimit(Math.max(1, fragmentList.size()));
            viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return fragmentList.get(position);
                }

                @Override
                public int getCount() {
                    return fragmentList.size();
                }
            });
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    currentIndex = position;
                    updateTabs();
                }
            });
        }

        for (int i = 0; i < pendingHints.size(); i += 2) {
            showHint(pendingHints.get(i), pendingHints.get(i + 1) == 1);
        }
        pendingHints.clear();

        if (currentIndex >= count) {
            currentIndex = 0;
        }
        if (viewPager.getAdapter() != null) {
            viewPager.setCurrentItem(currentIndex, false);
        }
        updateTabs();
    }

    /** Shows or hides the hint dot of the tab at position. */
    public void setHintPoint(int position, boolean isShow) {
        if (hintPoints.isEmpty()) {
            pendingHints.add(position);
            pendingHints.add(isShow ? 1 : 0);
            return;
        }
        showHint(position, isShow);
    }

    private void showHint(int position, boolean isShow) {
        if (position >= 0 && position < hintPoints.size()) {
            hintPoints.get(position).setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    private void select(int position) {
        currentIndex = position;
        if (viewPager.getAdapter() != null && position < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(position, smoothScroll);
        }
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < icons.size(); i++) {
            boolean selected = i == currentIndex;
            int[] iconItems = selected ? selectIconItems : normalIconItems;
            if (iconItems != null && i < iconItems.length) {
                icons.get(i).setImageResource(iconItems[i]);
            }
            titles.get(i).setTextColor(selected ? selectTextColor : normalTextColor);
            icons.get(i).setSelected(selected);
            titles.get(i).setSelected(selected);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The pages change only through the tabs, so swipes go to the pages' own content. */
    private static class TabPager extends ViewPager {
        TabPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return false;
        }
    }
}
