/*
 * Shows one card order fetched from the server by the cardNum extra, filling the order number,
 * title, card name, contact fields and a status label. The contact fields are filled and then
 * locked, so they can only be read. The chat button opens a private RongIM conversation with the
 * order's consuming user, while a separate request loads that user's nickname and avatar into
 * RongIM's user info cache. The agreement links open WebActivity.
 */
package com.bellelia.ymgw.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.bean.CradDetailBean;
import com.bellelia.ymgw.bean.UserDetail;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import retrofit2.Call;
import retrofit2.Response;

public class ConfirmationOfCardActivity extends BaseActivity {
    @BindView(R.id.orderNum_tv)
    TextView orderNumTv;
    @BindView(R.id.order_title)
    TextView orderTitle;
    @BindView(R.id.discount_tv)
    TextView discountTv;
    @BindView(R.id.pay_status)
    TextView payStatus;
    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.id_et)
    EditText idEt;
    @BindView(R.id.pay_tv)
    TextView payTv;
    @BindView(R.id.box)
    AppCompatCheckBox box;
    @BindView(R.id.address_et)
    EditText addressEt;
    /**
     * Replaced in loadContentView by the cardNum extra, which becomes the lookup key for the order
     * request.
     */
    String cardNum = "";
    /**
     * Null until the order request succeeds; the chat button checks it, so taps before then do
     * nothing.
     */
    CradDetailBean cradDetailBean;

    @Override
    protected void initData() {
        // Depends on cardNum, which is read in loadContentView.
        getCardOrderByOrderNum();
    }

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_confirmation_card);
        initTitlebar("订单详情", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
        cardNum = getIntent().getStringExtra("cardNum");

    }

    @Override
    protected void initView() {

    }

    private void getCardOrderByOrderNum() {
        HttpUtils.getInstance().create(ApiService.class).getCardOrderByOrderNum(cardNum, SPUtils.get(ConfirmationOfCardActivity.this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // Parses the data part after turning it into a string. A null result skips
                        // all filling, so the fields stay empty and editable.
                        cradDetailBean = gson.fromJson(response.body().getData() + "", CradDetailBean.class);
                        if (cradDetailBean != null) {
                            orderNumTv.setText(cradDetailBean.getData().getOrderNum());
                            orderTitle.setText(cradDetailBean.getData().getProjectDesc());
                            discountTv.setText(cradDetailBean.getData().getCardName());
                            nameEt.setText(cradDetailBean.getData().getRealName());
                            phoneEt.setText(cradDetailBean.getData().getPhone());
                            idEt.setText(cradDetailBean.getData().getIdCard());
                            addressEt.setText(cradDetailBean.getData().getAddress());

                            // Status 1 gives the pending-deduction label, 8 the pending-review
                            // label, and anything above 8 the completed label; other values such
                            // as 0 or 2 to 7 leave payStatus unchanged.
                            if (cradDetailBean.getData().getStatus() == 1) {
                                payStatus.setText("待抵扣");
                            } else if (cradDetailBean.getData().getStatus() == 8) {
                                payStatus.setText("待评价");
                            } else if (cradDetailBean.getData().getStatus() > 8) {
                                payStatus.setText("已完成");
                            }

                            //初始不可编辑
                            noEnabled();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                        ToastUtil.ToastMsgShort(ConfirmationOfCardActivity.this, t.getMessage());
                    }
                });
    }


    /**
     * 初始值不可编辑
     */
    public void noEnabled() {
        // Each field is disabled and made unfocusable by both key and touch, so its text shows but
        // the keyboard cannot open on it.
        nameEt.setEnabled(false);
        nameEt.setFocusable(false);
        nameEt.setFocusableInTouchMode(false);
        phoneEt.setEnabled(false);
        phoneEt.setFocusable(false);
        phoneEt.setFocusableInTouchMode(false);
        idEt.setEnabled(false);
        idEt.setFocusable(false);
        idEt.setFocusableInTouchMode(false);
        addressEt.setEnabled(false);
        addressEt.setFocusable(false);
        addressEt.setFocusableInTouchMode(false);
    }

    @OnClick({R.id.chat_go_top, R.id.img_left, R.id.xieyi_tv1, R.id.xieyi_tv2, R.id.discount_ll})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chat_go_top: {
                // Each action in this case runs only when ActivityUtils.isFastClick() returns
                // true.
                if (ActivityUtils.isFastClick()) {
                    if (cradDetailBean != null && cradDetailBean.getData() != null) {
                        // The user info request is asynchronous, so the conversation below opens
                        // first, and the nickname and avatar are filled in when the response
                        // arrives.
                        getUserInfoById(cradDetailBean.getData().getConsumeUserId() + "");
                        RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.PRIVATE, cradDetailBean.getData().getConsumeUserId() + "", cradDetailBean.getData().getConsumeNickname() + "");
                    }
                }
            }
            break;
            case R.id.xieyi_tv1:
            case R.id.xieyi_tv2:
                // Both agreement links open the same page in WebActivity with a fixed title and
                // more set to 0.
                if (ActivityUtils.isFastClick())
                    startActivity(new Intent(mContext, WebActivity.class)
                            .putExtra("url", "https://help.example/help_center//wangye.html")
                            .putExtra("more", 0)
                            .putExtra("title", "用户协议"));
                break;
            case R.id.img_left: {
                finish();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Loads the profile for id and registers a RongIM provider that answers only for that id and
     * returns null for any other user. refreshUserInfoCache then pushes the new info into RongIM's
     * cache.
     */
    private void getUserInfoById(String id) {
        HttpUtils.getInstance().create(ApiService.class).getUserInfoById(id, SPUtils.get(ConfirmationOfCardActivity.this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                final UserDetail userDetail = new Gson().fromJson(response.body().getData() + "", UserDetail.class);
                if (userDetail != null && userDetail.getData() != null) {

                    // The avatar string is parsed into the Uri that RongIM shows next to the
                    // nickname.
                    final UserInfo myUserInfo = new UserInfo(id, userDetail.getData().getNickname(), Uri.parse(userDetail.getData().getAvatar()));
                    RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

                        @Override
                        public UserInfo getUserInfo(String userId) {
                            return id.equals(userId) ? myUserInfo : null;
                        }
                    }, true);
                    RongIM.getInstance().refreshUserInfoCache(myUserInfo);
                }
            }

            // Failures are dropped without a message, so the chat keeps the nickname it was opened
            // with.
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }
}
