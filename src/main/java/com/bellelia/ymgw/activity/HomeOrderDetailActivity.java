/*
 * Shows one order's details. The order number comes in as the "orderNum" intent extra, and
 * initData sends it with the stored PERSONAL_TOKEN to getOrderDetailsByOrderNum. The success
 * callback parses the reply into HomeOrderDetailBean and writes each field into a bound TextView,
 * flattening the list of extra charges into one multi-line text. A failed request shows the
 * exception message as a short toast. The views and the order number are ready only after
 * loadContentView has run setContentView, ButterKnife.bind and the extra lookup.
 */
package com.bellelia.ymgw.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.bean.HomeOrderDetailBean;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

public class HomeOrderDetailActivity extends BaseActivity {
    @BindView(R.id.orderNum)
    TextView orderNum;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.order_name)
    TextView orderName;
    @BindView(R.id.order_money)
    TextView orderMoney;
    @BindView(R.id.other_money)
    TextView otherMoney;
    @BindView(R.id.all_order_money)
    TextView allOrderMoney;
    @BindView(R.id.consult_get_money)
    TextView consultGetMoney;
    @BindView(R.id.follow_name)
    TextView followName;
    @BindView(R.id.order_date)
    TextView orderDate;
    @BindView(R.id.create_time)
    TextView createTime;
    /**
     * Order number to query. loadContentView replaces it with the "orderNum" extra.
     */
    String orderNumStr="";
    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_home_order_detail);
        initTitlebar("订单详情", R.mipmap.nav_btn_whtie, 0, "");
        // Must come after setContentView, because binding looks up required views that exist only
        // once the layout is inflated.
        ButterKnife.bind(this);
        titleTxv.setTextColor(getResources().getColor(R.color.white));
        setTopBgDrawable(R.mipmap.home_top_bg);
        orderNumStr= getIntent().getStringExtra("orderNum");
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        getOrderDetailsByOrderNum();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            default:
                break;
        }
    }

    //  订单详情
    private void getOrderDetailsByOrderNum() {
        // Asynchronous call. The token from SPUtils is turned into a String by the empty-string
        // prefix.
        HttpUtils.getInstance().create(ApiService.class)
                .getOrderDetailsByOrderNum(orderNumStr, ""+SPUtils.get(HomeOrderDetailActivity.this,"PERSONAL_TOKEN",""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // getData() is turned into text and reparsed, so it must print as JSON
                        // matching HomeOrderDetailBean.
                        HomeOrderDetailBean bean = new Gson().fromJson("" + response.body().getData(), HomeOrderDetailBean.class);
                        HomeOrderDetailBean.DataBean data=bean.getData();
                        orderNum.setText(data.getOrderNum());
                        name.setText(data.getName());
                        orderName.setText(data.getOrderName());
                        // Concatenating with an empty string makes the amount into text before it
                        // is shown.
                        orderMoney.setText(""+data.getOrderMoney());
                        // Joins each extra charge as "name amount", with a newline after every
                        // entry but the last. For entries A/100 and B/50 the text is "A 100\nB
                        // 50", and an empty list gives empty text.
                        StringBuilder stringBuilder=new StringBuilder();
                        for (int i=0;i<data.getOtherMoneylist().size();i++){
                            if (i==data.getOtherMoneylist().size()-1){
                                stringBuilder.append(data.getOtherMoneylist().get(i).getOtherMoneyName()+" "+data.getOtherMoneylist().get(i).getOtherMoney());
                            }else {
                                stringBuilder.append(data.getOtherMoneylist().get(i).getOtherMoneyName()+" "+data.getOtherMoneylist().get(i).getOtherMoney()+"\n");
                            }
                        }
                        otherMoney.setText(stringBuilder.toString());

                        allOrderMoney.setText(data.getAllOrderMoney());
                        consultGetMoney.setText(""+data.getConsultGetMoney());
                        followName.setText(data.getFollowName());
                        orderDate.setText(data.getOrderDate());
                       createTime.setText(data.getCreateTime());
                    }
                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        // Only the toast is shown; the fields keep their layout values.
                        ToastUtil.ToastMsgShort(HomeOrderDetailActivity.this, e.getMessage());
                    }
                });
    }
}
