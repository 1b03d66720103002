/*
 * Shows the details of one wallet transaction, laid out either as a withdrawal record (type "2")
 * or as an income record (any other type). loadContentView reads the intent extras, initView sets
 * which rows are visible for the chosen kind, and initData issues one request. That request's
 * success callback parses the payload into the matching bean and fills the rows. The type string
 * read at start decides both the initial layout and which bean the response is parsed as. Within
 * an income record, a numeric type code from the response further chooses labels and rows.
 */
package com.bellelia.ymgw.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.bean.CashWithdrawalTwoBean;
import com.bellelia.ymgw.bean.WalletDetailBean;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.GlideLoadUtils;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.ToastUtil;
import com.bellelia.ymgw.view.CircleImageView;

import retrofit2.Call;
import retrofit2.Response;

/*
*钱包页面  交易详情页面
* type 2-提现记录，其余为收益记录
* */

public class WalletDetailedActivity extends BaseActivity {
    //标题
    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_wallet_detail);
        initTitlebar("交易详情", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
        // id and type are sent with the detail request, and type also selects the layout and how
        // the response is parsed.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        subType = getIntent().getStringExtra("subType");

    }

    /**
     * These "" defaults stand until loadContentView copies the intent extras over them.
     */
    String id = "", type = "", subType = "";
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.avatar_img)
    CircleImageView avatarImg;
    @BindView(R.id.price_tv)
    TextView priceTv;
    @BindView(R.id.type_title_tv)
    TextView typeTitleTv;
    @BindView(R.id.type_ll)
    LinearLayout typeLL;
    @BindView(R.id.type_tv)
    TextView typeTv;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.xfgw_ll)
    LinearLayout xfgwLL;
    @BindView(R.id.xfgw_tv)
    TextView xfgwTv;
    @BindView(R.id.shuomin_title_tv)
    TextView shuominTitleTv;
    @BindView(R.id.shuomin_ll)
    LinearLayout shuominLL;
    @BindView(R.id.shuomin_tv)
    TextView shuominTv;
    @BindView(R.id.pay_time)
    TextView payTime;
    @BindView(R.id.pay_time_ll)
    LinearLayout payTimLL;
    @BindView(R.id.account)
    TextView account;
    @BindView(R.id.account_ll)
    LinearLayout accountLL;
    @BindView(R.id.apply_time)
    TextView applyTime;
    @BindView(R.id.apply_time_ll)
    LinearLayout applyTimeLL;
    @BindView(R.id.arrive_time)
    TextView arriveTime;
    @BindView(R.id.arrive_time_ll)
    LinearLayout arriveTimeLL;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.number_ll)
    LinearLayout numberLL;
    @BindView(R.id.invited_name_ll)
    LinearLayout invitedNameLL;
    @BindView(R.id.invited_name_tv)
    TextView invitedNameTv;
    @BindView(R.id.number_title)
    TextView numberTitle;
    @BindView(R.id.shuomin_img)
    ImageView shuominImg;
    @BindView(R.id.tx_shuomin_img)
    ImageView txShuominImg;

    /**
     * Holds the last parsed response for an income record, and cashWithdrawalTwoBean does the same
     * for a withdrawal.
     */
    WalletDetailBean bean;
    CashWithdrawalTwoBean cashWithdrawalTwoBean;
    @Override
    protected void initView() {
        // Withdrawal layout: the account, apply time and arrival time rows are shown, and the
        // avatar, type, description, pay time, invitee and xfgw rows are hidden.
        if (type.equals("2")) { //金额为-   提现记录
            avatarImg.setVisibility(View.GONE);
            typeLL.setVisibility(View.GONE);
            shuominLL.setVisibility(View.GONE);
            payTimLL.setVisibility(View.GONE);
            accountLL.setVisibility(View.VISIBLE);
            applyTimeLL.setVisibility(View.VISIBLE);
            arriveTimeLL.setVisibility(View.VISIBLE);
            invitedNameLL.setVisibility(View.GONE);
            xfgwLL.setVisibility(View.GONE);
        } else {
            // Income layout: the type, description and pay-time rows are shown. The
            // withdrawal-only rows, plus the invitee and xfgw rows, stay hidden until the
            // response's type code reveals them.
            typeLL.setVisibility(View.VISIBLE);
            shuominLL.setVisibility(View.VISIBLE);
            payTimLL.setVisibility(View.VISIBLE);
            accountLL.setVisibility(View.GONE);
            applyTimeLL.setVisibility(View.GONE);
            arriveTimeLL.setVisibility(View.GONE);
            invitedNameLL.setVisibility(View.GONE);
            xfgwLL.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initData() {
        getYmIncomeRecordMoney();
    }


    @Override
    public void onClick(View v) {
        // Only the title bar's left button is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }

    /**
     * 查询钱包详情
     */
    private void getYmIncomeRecordMoney() {
        // One request carries the record id, the type string and the stored token, and the
        // response is routed by that same type string.
        HttpUtils.getInstance().create(ApiService.class).getYmIncomeRecordMoney(id,type,"" + SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                if (type.equals("2")) { //金额为-   提现记录

                    // The payload is turned into a string and parsed again with Gson.
                    cashWithdrawalTwoBean = new Gson().fromJson("" + response.body().getData(), CashWithdrawalTwoBean.class);
                    if (cashWithdrawalTwoBean != null ) {
                        // The explanation icon is shown only once a withdrawal response has been
                        // parsed. Tapping it opens the withdrawal help page in WebActivity with
                        // the title 说明.
                        txShuominImg.setVisibility(View.VISIBLE);
                        txShuominImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Navigation starts only when ActivityUtils.isFastClick() returns
                                // true.
                                if (ActivityUtils.isFastClick()) {
                                    startActivity(new Intent(mContext, WebActivity.class)
                                            .putExtra("url", "https://help.example/help_center//txsm.html?")
                                            .putExtra("title", "说明"));
                                }
                            }
                        });
                        // bankType picks the destination label: 1 is bank card, 2 is WeChat and 3
                        // is Alipay. Any other value leaves the layout's text in place.
                        if (cashWithdrawalTwoBean.getData().getBankType() == 1) {
                            nameTv.setText("提现到银行卡");
                        } else if (cashWithdrawalTwoBean.getData().getBankType() == 2) {
                            nameTv.setText("提现到微信");
                        } else if (cashWithdrawalTwoBean.getData().getBankType() == 3) {
                            nameTv.setText("提现到支付宝");
                        }
                        // takeState maps 1 to under review, 2 to awaiting payment, 3 to rejected
                        // and 4 to paid. Any other value leaves the status text as the layout set
                        // it.
                        if (cashWithdrawalTwoBean.getData().getTakeState() == 1) {
                            status.setText("审核中");
                        } else if (cashWithdrawalTwoBean.getData().getTakeState() == 2) {
                            status.setText("待打款");
                        } else if (cashWithdrawalTwoBean.getData().getTakeState() == 3) {
                            status.setText("已驳回");
                        } else if (cashWithdrawalTwoBean.getData().getTakeState() == 4) {
                            status.setText("已打款");
                        }
                        // Withdrawals show a minus sign in black, while income records use a plus
                        // sign. For example, a money value of 100 appears as -100 here and as +100
                        // for income.
                        priceTv.setText("-" + cashWithdrawalTwoBean.getData().getMoney());
                        priceTv.setTextColor(getResources().getColor(R.color.black2));
                        numberTitle.setText("流水单号");
                        account.setText("" + cashWithdrawalTwoBean.getData().getWithdrawaTo());
                        applyTime.setText("" + cashWithdrawalTwoBean.getData().getCreateTime());
                        // A missing update time or serial number shows 暂无 instead of the text
                        // "null" that string concatenation would produce.
                        arriveTime.setText(cashWithdrawalTwoBean.getData().getUpdateTime() != null ?"" +cashWithdrawalTwoBean.getData().getUpdateTime(): "暂无");
                        number.setText(cashWithdrawalTwoBean.getData().getSerialNumber() != null ?"" +cashWithdrawalTwoBean.getData().getSerialNumber() : "暂无");


                    }
                }else {
                    // Restores the income rows before the per-type code below hides or shows extra
                    // ones.
                    typeLL.setVisibility(View.VISIBLE);
                    shuominLL.setVisibility(View.VISIBLE);
                    payTimLL.setVisibility(View.VISIBLE);
                    numberTitle.setText("交易单号");
                    bean = new Gson().fromJson("" + response.body().getData(), WalletDetailBean.class);
                    if (bean != null) {
                        //头像
                        GlideLoadUtils.getInstance().glideLoadAvatar(WalletDetailedActivity.this, bean.getData().getUserConsumeAvatar(), avatarImg);
                        priceTv.setText("+" + bean.getData().getMoney());
                        // Types 1 and 2 share one layout and differ only in the name and type
                        // labels: the order number and project name rows are shown, and the
                        // invitee row is hidden.
                        if (bean.getData().getType() == 1) { //下单消费
                            nameTv.setText("来自" + bean.getData().getNicknameConsume() + "的付款");
                            typeTv.setText("下单消费");
                            numberLL.setVisibility(View.VISIBLE);
                            shuominLL.setVisibility(View.VISIBLE);
                            invitedNameLL.setVisibility(View.GONE);
                            number.setText("" + bean.getData().getOrderNum());
                            shuominTv.setText("" + bean.getData().getProjectName());
                        } else if (bean.getData().getType() == 2) { //项目分成
                            nameTv.setText("来自" + bean.getData().getNicknameConsume() + "的分成");
                            typeTv.setText("项目分成");
                            numberLL.setVisibility(View.VISIBLE);
                            shuominLL.setVisibility(View.VISIBLE);
                            invitedNameLL.setVisibility(View.GONE);
                            number.setText("" + bean.getData().getOrderNum());
                            shuominTv.setText("" + bean.getData().getProjectName());
                        } else if (bean.getData().getType() == 5) { //邀请奖励
                            nameTv.setText("邀请注册实名红包");
                            typeTv.setText("邀请奖励");
                            invitedNameTv.setText(bean.getData().getNicknameConsume());
                            numberLL.setVisibility(View.GONE);
                            shuominLL.setVisibility(View.GONE);
                            invitedNameLL.setVisibility(View.VISIBLE);
                            number.setText("");
                            shuominTv.setText("");

                        } else if (bean.getData().getType() == 7) {//提成
                            nameTv.setText(bean.getData().getNicknameConsume());
                            typeTv.setText(bean.getData().getCommissionType());
                            numberLL.setVisibility(View.VISIBLE);
                            shuominLL.setVisibility(View.VISIBLE);
                            shuominImg.setVisibility(View.VISIBLE);
                            invitedNameLL.setVisibility(View.GONE);
                            typeTitleTv.setText("提成类型");
                            shuominTitleTv.setText("提成说明");
                            shuominTv.setText(bean.getData().getExplain());
                            number.setText("" + bean.getData().getOrderNum());
                        } else if (bean.getData().getType() == 8) {//8消费佣金
                            nameTv.setText(bean.getData().getNicknameConsume());
                            typeTv.setText(bean.getData().getCommissionType());
                            numberLL.setVisibility(View.VISIBLE);
                            shuominLL.setVisibility(View.VISIBLE);
                            xfgwLL.setVisibility(View.VISIBLE);
                            shuominImg.setVisibility(View.VISIBLE);
                            invitedNameLL.setVisibility(View.GONE);
                            typeTitleTv.setText("提成类型");
                            shuominTitleTv.setText("提成说明");
                            shuominTv.setText(bean.getData().getExplain());
                            number.setText("" + bean.getData().getOrderNum());
                            xfgwTv.setText("" + bean.getData().getNicknameCreate());
                        } else if (bean.getData().getType() == 9) {//9项目分成
                            nameTv.setText(bean.getData().getNicknameConsume());
                            nameTv.setText("项目分成");
                            typeTv.setText(bean.getData().getCommissionType());
                            typeTv.setText("项目分成");
                            numberLL.setVisibility(View.GONE);
                            shuominLL.setVisibility(View.VISIBLE);
                            xfgwLL.setVisibility(View.GONE);
                            shuominImg.setVisibility(View.GONE);
                            invitedNameLL.setVisibility(View.GONE);
                            typeTitleTv.setText("收支类型");
                            shuominTitleTv.setText("分成说明");
                            shuominTv.setText("" + bean.getData().getRemark());
                        }

                        // The listener is attached for every income type, but only types 7 and 8
                        // make the icon visible here. A tap opens a help page in WebActivity,
                        // gated by isFastClick in the same way as for withdrawals.
                        shuominImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (ActivityUtils.isFastClick()) {
                                    mContext.startActivity(new Intent(mContext, WebActivity.class)
                                            .putExtra("url", "https://help.example/help_center//mrktcsm.html?")
                                            .putExtra("title", "说明"));
                                }
                            }
                        });

                        // Pay time is filled for every parsed income record. Types outside 1, 2,
                        // 5, 7, 8 and 9 get only this, the avatar and the amount.
                        payTime.setText("" + bean.getData().getCreateTime());
                    }
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // On failure only a toast with the exception message is shown, and the rows keep
                // their layout defaults.
                ToastUtil.ToastMsgShort(WalletDetailedActivity.this, t.getMessage());
            }
        });
    }


}
