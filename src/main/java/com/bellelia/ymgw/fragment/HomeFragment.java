/*
 * Hosts two child fragments, the customer list and the order list, in a ViewPager bound to a
 * SlidingTabLayout, with two header labels that also switch pages. Tapping a label moves the pager
 * to that label's page. Each page change then restyles both labels, so the pager listener keeps
 * label sizes, bold text and underline drawables in step with the visible page.
 */
package com.bellelia.ymgw.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.bellelia.ymgw.R;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class HomeFragment extends Fragment implements View.OnClickListener {

    View view;
    TextView tv1,tv2;
    SlidingTabLayout tabLayout;
    ViewPager viewPager;

    int tab = 0;
    ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Set by the one-argument constructor and 1 otherwise.
     */
    int type = 1;

    public HomeFragment() {
    }

    /**
     * When the framework re-creates this fragment it calls the empty constructor, so a value
     * passed here is not restored and type goes back to 1.
     */
    public HomeFragment(int type) {
        this.type = type;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);

        init(view);

        return view;
    }

    private void init(View view) {
        tv1 = (TextView) view.findViewById(R.id.tv1);
        tv2 = (TextView) view.findViewById(R.id.tv2);

        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_layout1);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager1);
        // Registering this listener makes swipes restyle the labels as well as label taps.
        viewPager.setOnPageChangeListener(new MyPagerChangeListener());
        viewPager.setCurrentItem(0);

        // The order matters. Index 0 is the customer list and index 1 the order list, which must
        // match TITLE, the label click handlers and the cases in onPageSelected.
        mFragments.add(new HomeCustomerFragment());
        mFragments.add(new HomeOrderFragment());

        String[] TITLE = {"客户信息","订单信息"};
        // The child fragment manager is used because both pages are nested inside this fragment.
        tabLayout.setViewPager(viewPager,TITLE,getChildFragmentManager(),mFragments);

        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The underline moves at once. Sizes and bold follow in onPageSelected, which runs
                // only when the page actually changes.
                setTagStatus(tv1,true);
                setTagStatus(tv2,false);
                viewPager.setCurrentItem(0);
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTagStatus(tv1,false);
                setTagStatus(tv2,true);
                viewPager.setCurrentItem(1);
            }
        });
        
        // This starting state matches page 0, but only bold is set here. The 16 and 14 text sizes
        // are first applied when onPageSelected runs.
        setTagStatus(tv1,true);
        setTagStatus(tv2,false);
        tv1.getPaint().setFakeBoldText(true);

    }

    /**
     * ViewPager切换监听方法
     */
    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


        }

        @Override
        public void onPageSelected(int position) {
            // Both labels stay white. The selected label becomes 16sp and bold with the underline
            // drawable, and the other becomes 14sp and plain.
            switch (position) {
                case 0://客户信息
                    tv1.getPaint().setFakeBoldText(true);
                    tv1.setTextColor(getResources().getColor(R.color.white));
                    tv1.setTextSize(16);
                    tv2.setTextSize(14);
                    tv2.setTextColor(getResources().getColor(R.color.white));
                    tv2.getPaint().setFakeBoldText(false);
                    setTagStatus(tv1,true);
                    setTagStatus(tv2,false);
                    break;
                case 1://订单信息
                    tv1.getPaint().setFakeBoldText(false);
                    tv1.setTextColor(getResources().getColor(R.color.white));
                    tv1.setTextSize(14);
                    tv2.setTextSize(16);
                    tv2.setTextColor(getResources().getColor(R.color.white));
                    tv2.getPaint().setFakeBoldText(true);
                    setTagStatus(tv1,false);
                    setTagStatus(tv2,true);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
        }
    }
    /**
     * 设置是否选中
     */
    public void setTagStatus(TextView tv, boolean isSelect) {
        // Uses the home_index drawable with its minimum size as bounds, since setCompoundDrawables
        // takes the bounds exactly as given. A deselected label loses its bottom drawable.
        Drawable drawable_select = getResources().getDrawable(R.mipmap.home_index);
        drawable_select.setBounds(0, 0, drawable_select.getMinimumWidth(), drawable_select.getMinimumHeight());
        if (isSelect) {
            tv.setCompoundDrawables(null, null, null, drawable_select);
        } else {
            tv.setCompoundDrawables(null, null, null, null);
        }
    }
}
