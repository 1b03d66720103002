/*
 * Screen with two choices for the withdrawal password: change it in ChangePayPasswordActivity, or
 * open SetPayPasswordActivity with an extra. loadContentView sets the layout and the title bar
 * before calling ButterKnife.bind, and all clicks arrive through onClick, which switches on the
 * view id.
 */
package com.bellelia.ymgw.activity;

import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.utils.ActivityUtils;

public class SelPayPasswordActivity extends BaseActivity {

    @Override
    protected void initView() {
    }

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_sel_pay_password);
        initTitlebar("提现密码", R.mipmap.nav_btn_back, 0, "");
        // Must follow setContentView, because binding looks up the two click targets among the
        // views already inflated.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.change_password, R.id.cz_password})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.change_password:
                // Each navigation happens only when ActivityUtils.isFastClick() returns true.
                if (ActivityUtils.isFastClick()){
                    startActivity(ChangePayPasswordActivity.class);
                }
                break;
            case R.id.cz_password:
                if (ActivityUtils.isFastClick()) {
                    // Passes the extra "wjmm" with the value "1" to SetPayPasswordActivity.
                    startActivity(new Intent()
                            .putExtra("wjmm", "1")
                            .setClass(this, SetPayPasswordActivity.class));
                }
                break;
        }
    }
}
