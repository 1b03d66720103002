/*
 * Shows the user's orders in four tabs of OrderListFragment, each built with a status code. The
 * screen opens on the tab index passed in the "tab" intent extra, which defaults to 0. The back
 * view closes the screen.
 */
package com.bellelia.ymgw.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.fragment.OrderListFragment;

import java.util.ArrayList;

public class OrderActivity extends BaseActivity {

    int tab;
    SlidingTabLayout tabLayout;
    ViewPager viewPager;


    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_order_list);
        initTitlebar("我的订单", R.mipmap.nav_btn_back, 0, "");
        // Index of the tab to open first, used by setCurrentTab in initView; the four tabs take
        // 0–3.
        tab = getIntent().getIntExtra("tab", 0);

    }

    @Override
    protected void initView() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // Codes in tab order: 1 for 待付款, 8 for 待评价, 9 for 已完成, 4 for 退款/售后. Titles and fragments
        // must stay aligned.
        fragmentList.add(new OrderListFragment(mContext, 1));
        fragmentList.add(new OrderListFragment(mContext, 8));
        fragmentList.add(new OrderListFragment(mContext, 9));
        fragmentList.add(new OrderListFragment(mContext, 4));
        tabLayout.setViewPager(viewPager, new String[]{"待付款", "待评价", "已完成", "退款/售后"}, this, fragmentList);
        tabLayout.setCurrentTab(tab);

    }


    @Override
    protected void initData() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
