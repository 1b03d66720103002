/*
 * Shows the account settings screen: each tappable row opens another screen, a sign-out row clears
 * the stored session, and a label shows the real-name verification state fetched from the server.
 * loadContentView inflates the layout and binds views through ButterKnife, which also routes the
 * listed row clicks into onClick. The verification query runs from onStart, so the label is
 * refreshed each time the screen comes back into view, for example after returning from the
 * verification screen. The stored PERSONAL_TOKEN preference is sent with that query and is blanked
 * on sign-out.
 */
package com.bellelia.ymgw.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.bean.AuthenticationBean;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.OutListener;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.DialogUtil;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.ToastUtil;

import io.rong.imlib.RongIMClient;

import retrofit2.Call;
import retrofit2.Response;

public class SettingActivity extends BaseActivity {


    /**
     * Filled in by the generated binding during ButterKnife.bind, so it is null until
     * loadContentView has run.
     */
    @BindView(R.id.status_tv)
    TextView statusTv;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_setting);

        initTitlebar("设置", R.mipmap.nav_btn_back, 0, "");
        // Binding has to come after setContentView, because the binder looks up status_tv and
        // every clickable row in the inflated layout and would fail before it exists.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Querying here rather than in initData re-reads the status on every return to this
        // screen, so changes made on other screens show up.
        isRealNameAuthentication();
    }

    /**
     * Only the ids in this list get a click listener from the binding; the img_left case runs only
     * if that view's clicks are forwarded here some other way.
     */
    @OnClick({R.id.changedetail_tv, R.id.change_phone, R.id.change_password ,R.id.authentication_tv, R.id.out_tv, R.id.black_tv, R.id.zhanshi_tv, R.id.web_tv, R.id.ruzhu_web_tv, R.id.change_pay_password})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.changedetail_tv:
                // Each navigation case opens its screen only when ActivityUtils.isFastClick()
                // returns true; a false result drops the tap.
                if (ActivityUtils.isFastClick()) {
                    startActivity(ChangePersonageActivity.class);
                }
                break;
            case R.id.change_phone:
                if (ActivityUtils.isFastClick()) {
                    startActivity(ChangePhoneActivity.class);
                }
                break;
            case R.id.change_password:
                if (ActivityUtils.isFastClick()) {
                    startActivity(ChangePasswordActivity.class);
                }
                break;
            case R.id.authentication_tv:
                if (ActivityUtils.isFastClick()) {
                    startActivity(AuthenticationActivity.class);
                }
                break;
            case R.id.change_pay_password:
                if (ActivityUtils.isFastClick()) {
                    startActivity(ChangePayPasswordActivity.class);
                }
                break;
            case R.id.out_tv:
                // Sign-out goes through a confirmation dialog, and the session is cleared only
                // inside the out() callback.
                DialogUtil.out(this, "确定要退出吗?", new OutListener() {
                    @Override
                    public void out() {
                        // Blanks the session token, user id, phone and IM token by writing empty
                        // strings over them.
                        SPUtils.put(SettingActivity.this, "PERSONAL_TOKEN", "");
                        SPUtils.put(SettingActivity.this, "ID", "");
                        SPUtils.put(SettingActivity.this, "PHONE", "");
                        SPUtils.put(SettingActivity.this, "IMTOKEN", "");
                        // The login screen is started before this one finishes, and the IM client
                        // is logged out in between.
                        startActivity(LoginActivity.class);
                        RongIMClient.getInstance().logout();
                        finish();
                    }
                });
                break;
            case R.id.black_tv:
                if (ActivityUtils.isFastClick()) {
                    startActivity(BlackListActivity.class);
                }
                break;
            case R.id.zhanshi_tv:
                if (ActivityUtils.isFastClick()) {
                    startActivity(HospitalDefaultActivity.class);
                }
                break;
            case R.id.web_tv:
                if (ActivityUtils.isFastClick()) {
                    // Both web rows open WebActivity with url, more=0 and title extras; they
                    // differ only in the page and the title (personal information protection
                    // statement, onboarding agreement).
                    startActivity(new Intent(this, WebActivity.class).putExtra("url", "https://app.example/help_center//wangye.html").putExtra("more", 0).putExtra("title", "个人信息保护声明"));
                }
                break;
            case R.id.ruzhu_web_tv:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent(this, WebActivity.class).putExtra("url", "https://app.example/help_center//guwen_xieyi.html").putExtra("more", 0).putExtra("title", "入驻协议"));
                }
                break;


        }
    }

    /**
     * Sends the stored token, or an empty string when none is stored, and updates statusTv from
     * the reply on the callback.
     */
    private void isRealNameAuthentication() {
        HttpUtils.getInstance().create(ApiService.class).isRealNameAuthentication(SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The response data is turned into a string; if it contains "false" anywhere the
                // label shows 未认证 (not verified) without parsing, otherwise it is parsed as JSON
                // into AuthenticationBean.
                if (!(response.body().getData()+"").contains("false")){
                    AuthenticationBean authenticationBean = gson.fromJson(response.body().getData() + "", AuthenticationBean.class);
                    if (authenticationBean != null) {

                        // Status 1 maps to not verified, 2 to under review, 3 to verified, 4 to
                        // not approved; for example status 2 shows 审核中. Any other value leaves the
                        // label as it was.
                        int status = authenticationBean.getData().getStatus();
                        if (status == 1) {
                            statusTv.setText("未认证");
                        } else if (status == 2) {
                            statusTv.setText("审核中");
                        } else if (status == 3) {
                            statusTv.setText("已认证");
                        } else if (status == 4) {
                            statusTv.setText("未通过");
                        }


                    }
                }else {
                    statusTv.setText("未认证");
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                // On failure the throwable's message is shown as a short toast and the label keeps
                // its previous text.
                ToastUtil.ToastMsgShort(SettingActivity.this, e.getMessage());

            }
        });
    }

}
