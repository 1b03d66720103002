/*
 * Builds the login screen from three parts. A ViewPager holds two LoginFragment pages, built with
 * 1 and 2, and is linked to a SlidingTabLayout titled password login and verification-code login.
 * Two text tabs, tv1 and tv2, switch between the pages. An agreement line has two bracketed titles
 * that open WebActivity. Clicking a text tab moves its underline icon and sets the page, and the
 * page listener then restyles both tabs, so the tabs follow the page whether it changed by click
 * or by swipe. All wiring is done in initView, while loadContentView only sets the layout.
 */
package com.bellelia.ymgw.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.fragment.LoginFragment;

import java.util.ArrayList;

public class LoginActivityHH extends BaseActivity {
    /**
     * Public and static, so other classes can reach the agreement checkbox without a reference to
     * this activity.
     */
    public static AppCompatCheckBox checkBox;
    TextView xieyiTv;
    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    int tab = 0;
    TextView tv1, tv2;
    /**
     * Pages in order: index 0 is the page tv1 selects and index 1 the page tv2 selects.
     */
    ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void loadContentView() {
        setContentView(R.layout.activity_login_hh);
    }


    @Override
    protected void initView() {
        checkBox = (AppCompatCheckBox) findViewById(R.id.box);
        xieyiTv = (TextView) findViewById(R.id.xieyi_tv);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout1);
        viewPager = (ViewPager) findViewById(R.id.view_pager1);
        // Registered here so that every later page change restyles the text tabs.
        viewPager.setOnPageChangeListener(new MyPagerChangeListener());
        viewPager.setCurrentItem(0);
        mFragments.add(new LoginFragment(1));
        mFragments.add(new LoginFragment(2));
        // Passes the ViewPager, the titles and the fragment list to the tab layout, which creates
        // the pages from the list. Titles and fragments must stay the same length and order.
        tabLayout.setViewPager(viewPager, new String[]{"密码登录", "验证码登录"}, this, mFragments);

        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTagStatus(tv1, true);
                setTagStatus(tv2, false);
                viewPager.setCurrentItem(0);

            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTagStatus(tv1, false);
                setTagStatus(tv2, true);
                viewPager.setCurrentItem(1);
            }
        });
        // Only the icon is set here, marking tv1 to match page 0. Size, colour and bold come from
        // onPageSelected.
        setTagStatus(tv1, true);
        setTagStatus(tv2, false);


        // Both spans are 8 characters long, the length of each bracketed title including both
        // brackets. The first 《 is at index 7, so the agreement span covers 7 to 15. lastIndexOf
        // finds the second 《 at 16, so that span covers 16 to 24, the end of the 24-character
        // text.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String str = "我已阅读并同意《用户服务协议》和《隐私保护政策》";
        builder.append(str);
        int start = str.indexOf("《");
        // updateDrawState paints the link in the login colour with no underline.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent().putExtra("title", "用户协议").putExtra("url", "http://help.example/help_center/agreement.html").setClass(LoginActivityHH.this, WebActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.login));
                ds.setUnderlineText(false);
            }

        }, start, start + 8, 0);
        int end = str.lastIndexOf("《");
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent().putExtra("title", "隐私政策").putExtra("url", "http://help.example/help_center/privacy.html").setClass(LoginActivityHH.this, WebActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.login));
                ds.setUnderlineText(false);
            }

        }, end, end + 8, 0);
        // Without LinkMovementMethod the ClickableSpans would still be drawn but would never
        // receive taps.
        xieyiTv.setMovementMethod(LinkMovementMethod.getInstance());
        xieyiTv.setText(builder, TextView.BufferType.SPANNABLE);

    }

    /**
     * Loads the icon fresh on each call and gives it bounds from its minimum size, because
     * setCompoundDrawables draws a drawable only within bounds already set. The selected tab shows
     * the icon below its text and the other tab shows none.
     */
    public void setTagStatus(TextView textView, boolean isSelected) {
        Drawable drawable = getResources().getDrawable(R.mipmap.index_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (isSelected) {
            textView.setCompoundDrawables(null, null, null, drawable);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                tv1.getPaint().setFakeBoldText(true);
                tv1.setTextColor(getResources().getColor(R.color.login));
                tv1.setTextSize(16);
                tv2.setTextSize(14);
                tv2.setTextColor(getResources().getColor(R.color.black2));
                tv2.getPaint().setFakeBoldText(false);

                setTagStatus(tv1, true);
                setTagStatus(tv2, false);
            } else if (position == 1) {
                tv1.getPaint().setFakeBoldText(false);
                tv1.setTextColor(getResources().getColor(R.color.black2));
                tv1.setTextSize(14);
                tv2.setTextSize(16);
                tv2.setTextColor(getResources().getColor(R.color.login));
                tv2.getPaint().setFakeBoldText(true);

                setTagStatus(tv1, false);
                setTagStatus(tv2, true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    /**
     * Opens the same user agreement page as the first span and also passes "more" as 0. Other view
     * ids fall through without any action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xieyi_tv:
                startActivity(new Intent(this, WebActivity.class).putExtra("url", "http://help.example/help_center/agreement.html").putExtra("more", 0).putExtra("title", "用户协议"));
                break;
        }
    }


    @Override
    protected void initData() {

    }

}
