/*
 * Shows the details of one card, identified by the "id" intent extra. On every onStart it fetches
 * the card with the stored PERSONAL_TOKEN, fills in the header texts, and rebuilds two lists of
 * rows inflated from item_meiren_detail: used entries and additional entries. The remaining count
 * shown is the card's maximum minus the number of used entries. Fields are bound by ButterKnife in
 * loadContentView, so the views exist before any response arrives.
 */
package com.bellelia.ymgw.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.bean.MeiRenDetailBean;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.StringUtil;
import com.bellelia.ymgw.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

public class MeiRenDetailActivity extends BaseActivity {

    /**
     * Replaced in loadContentView by the intent extra, which is null if the extra is absent.
     */
    String id = "";
    @BindView(R.id.type_name_tv)
    TextView typeNameTv;
    @BindView(R.id.type_tv)
    TextView typeTv;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.project_tv)
    TextView projectTv;
    @BindView(R.id.project_ll)
    LinearLayout projectLL;
    @BindView(R.id.add_project_ll)
    LinearLayout addProjectLL;
    @BindView(R.id.order_tv)
    TextView orderTv;
    @BindView(R.id.no_data_tv1)
    TextView noDataTv1;
    @BindView(R.id.no_data_tv2)
    TextView noDataTv2;

    @Override
    protected void initView() {

    }

    /**
     * ButterKnife.bind has to follow setContentView, because the binding looks views up in the
     * inflated layout.
     */
    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_meiren_detail);
        initTitlebar("美人卡详情", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);

        id = getIntent().getStringExtra("id");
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

    /**
     * Refetches every time the screen becomes visible, for example after returning from another
     * screen. That is why the lists are cleared before they are filled.
     */
    @Override
    protected void onStart() {
        super.onStart();
        beautyCardDetilList();
    }

    private void beautyCardDetilList() {
        HttpUtils.getInstance().create(ApiService.class)
                .beautyCardDetilList(id, "" + SPUtils.get(MeiRenDetailActivity.this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        MeiRenDetailBean meiRenDetailBean = gson.fromJson("" + response.body().getData(), MeiRenDetailBean.class);
                        if (meiRenDetailBean != null) {
                            typeNameTv.setText("" + meiRenDetailBean.getData().getCardName());
                            typeTv.setText("" + meiRenDetailBean.getData().getCardRemark());
                            // For example, a maxNum of 5 with 2 used entries shows 3 remaining
                            // choices.
                            number.setText("还可选择" + (meiRenDetailBean.getData().getMaxNum() - meiRenDetailBean.getData().getUsedCardList().size()) + "项");
                            projectTv.setText(meiRenDetailBean.getData().getOptionalItems());
                            orderTv.setText("" + meiRenDetailBean.getData().getOrderNum());
                        }

                        // Both containers are cleared even when parsing yields null, leaving them
                        // empty instead of showing stale rows.
                        projectLL.removeAllViews();
                        addProjectLL.removeAllViews();
                        if (meiRenDetailBean == null) {
                            return;
                        }
                        // A "no data" label is hidden only when its list has at least one entry.
                        // Nothing here makes it visible again if a later fetch returns an empty
                        // list.
                        for (MeiRenDetailBean.DataBean.UsedCardListBean usedCardListBean : meiRenDetailBean.getData().getUsedCardList()) {
                            noDataTv1.setVisibility(View.GONE);
                            addMeiRenView(projectLL, usedCardListBean);
                        }

                        for (MeiRenDetailBean.DataBean.AdditionalCardListBean additionalCardListBean : meiRenDetailBean.getData().getAdditionalCardList()) {
                            noDataTv2.setVisibility(View.GONE);
                            // The overload is chosen by the static type of the list element:
                            // additional entries get the priced row, and used entries get the
                            // plain row.
                            addMeiRenView(addProjectLL, additionalCardListBean);
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(MeiRenDetailActivity.this, t.getMessage());
                    }
                });
    }


    /**
     * Builds a row for an additional entry showing name, price, commission and adviser. The date
     * is set only when createTime is non-null, otherwise the layout's default text remains.
     */
    public void addMeiRenView(LinearLayout project_ll, MeiRenDetailBean.DataBean.AdditionalCardListBean additionalCardListBean) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_meiren_detail, null);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView price = (TextView) view.findViewById(R.id.price);
        TextView price2 = (TextView) view.findViewById(R.id.price2);
        TextView time = (TextView) view.findViewById(R.id.time);
        TextView gw_name = (TextView) view.findViewById(R.id.gw_name);
        name.setText(additionalCardListBean.getName());
        price.setText("价格  ¥" + additionalCardListBean.getOrderPrice());
        price2.setText("提成  ¥" + additionalCardListBean.getCommission());
        if (additionalCardListBean.getCreateTime() != null) {
            time.setText(StringUtil.stringYMDtime(additionalCardListBean.getCreateTime()));
        }
        gw_name.setText("顾问  " + additionalCardListBean.getCreateNickname());
        project_ll.addView(view);
    }

    /**
     * Builds a row for a used entry: both price lines are hidden, and only the name, optional date
     * and creator nickname are shown.
     */
    public void addMeiRenView(LinearLayout project_ll, MeiRenDetailBean.DataBean.UsedCardListBean usedCardListBean) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_meiren_detail, null);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView price = (TextView) view.findViewById(R.id.price);
        TextView price2 = (TextView) view.findViewById(R.id.price2);
        TextView time = (TextView) view.findViewById(R.id.time);
        TextView gw_name = (TextView) view.findViewById(R.id.gw_name);
        name.setText("" + usedCardListBean.getCardName());
        price.setVisibility(View.GONE);
        price2.setVisibility(View.GONE);
        if (usedCardListBean.getCreateTime() != null) {
            time.setText(StringUtil.stringYMDtime(usedCardListBean.getCreateTime()));
        }
        gw_name.setText(usedCardListBean.getCreateNickname());
        project_ll.addView(view);
    }
}
