/*
 * Shows the detail of one customer follow-up record. The record id arrives as the "id" intent
 * extra, and initData sends it with the stored PERSONAL_TOKEN to selectYmUserFollowDetails. The
 * success callback parses the reply into FollowDetailBean and fills the bound TextViews. The
 * record's status code picks the status colour, whether the time row (title4 and time) is shown,
 * and which label tip2 carries. The views and the id are only ready after loadContentView has run,
 * so the request must not start before that. A failed request changes nothing on screen.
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
import com.bellelia.ymgw.bean.FollowDetailBean;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.utils.SPUtils;

import retrofit2.Call;
import retrofit2.Response;

public class CustomerStatusDetailActivity extends BaseActivity {
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.project)
    TextView project;
    @BindView(R.id.follow_time)
    TextView followTime;
    @BindView(R.id.title4)
    TextView title4;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.body)
    TextView body;
    @BindView(R.id.remark)
    TextView remark;
    @BindView(R.id.tip2)
    TextView tip2;
    /**
     * Follow-up id to query. loadContentView replaces it with the "id" extra, which is null if the
     * caller passed none.
     */
    String id="";
    @Override
    protected void loadContentView() {
        mContext=this;
        setContentView(R.layout.activity_customer_status_detail);
        initTitlebar("状态详情",R.mipmap.nav_btn_whtie, 0,"");
        // Binding must follow setContentView, because the binding looks up each @BindView id among
        // the inflated views and throws when one is missing.
        ButterKnife.bind(this);
        titleTxv.setTextColor(getResources().getColor(R.color.white));
        setTopBgDrawable(R.mipmap.home_top_bg);
        id=getIntent().getStringExtra("id");
    }

    @Override
    protected void initView() {

    }
    @Override
    protected void initData() {
        // Uses the id captured in loadContentView, so that method must already have run.
        selectYmUserFollowDetails(id);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_left: { finish();  break; }
            default:break;
        }
    }
//  跟进状态详情
    FollowDetailBean.DataBean data;
    /**
     * The call is asynchronous, so data stays unset until onSuccess runs. The token read from
     * SPUtils under PERSONAL_TOKEN is prefixed with an empty string so that it is passed as a
     * String.
     */
    void selectYmUserFollowDetails(String followId){
        HttpUtils.getInstance().create(ApiService.class)
                .selectYmUserFollowDetails(followId, ""+SPUtils.get(CustomerStatusDetailActivity.this,"PERSONAL_TOKEN",""))
                .enqueue(new RequestCallBack<BaseRespone>(){
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The payload is turned into text and parsed again by Gson, so getData()
                        // must print as JSON shaped like FollowDetailBean.
                        FollowDetailBean bean=new Gson().fromJson(""+response.body().getData(),FollowDetailBean.class);
                        data=bean.getData();
                          // Defaults are reset before the branch: the plain content label and a
                          // hidden time row. Only statuses 2 and 6 show the row again, and only
                          // status 4 changes the label.
                          tip2.setText("跟进内容:");
                         title4.setVisibility(View.GONE);
                         time.setVisibility(View.GONE);

                             // Each status code picks a label and colour. For example, 2 shows the
                             // row titled surgery time with operationTime, and 6 shows it titled
                             // deal time with orderDate. Any code outside 1 to 6 gets the same
                             // look as 1.
                             if (data.getStatus()==1){
                                status.setText("跟进中");
                                status.setTextColor(mContext.getResources().getColor(R.color.customer1));
                              }else if (data.getStatus()==2){
                                status.setText("预约手术");
                                status.setTextColor(mContext.getResources().getColor(R.color.customer2));
                                 title4.setVisibility(View.VISIBLE);
                                 time.setVisibility(View.VISIBLE);
                                 title4.setText("手术时间：");
                                 time.setText(data.getOperationTime());
                                 }
                             else if (data.getStatus()==6){
                                status.setText("已成交");
                                status.setTextColor(mContext.getResources().getColor(R.color.customer3));
                                 title4.setVisibility(View.VISIBLE);
                                 time.setVisibility(View.VISIBLE);
                                 title4.setText("成交时间：");
                                 time.setText(data.getOrderDate());
                              }else if (data.getStatus()==4){
                                status.setText("不成交");
                                status.setTextColor(mContext.getResources().getColor(R.color.customer4));
                                 // Code 4 keeps the time row hidden but widens the content label
                                 // to take in the no-deal reason.
                                 tip2.setText("跟进内容(不成交原因):");
                            }else if (data.getStatus()==3){
                                 status.setText("审核中");
                                 status.setTextColor(mContext.getResources().getColor(R.color.customer1));
                             }else if (data.getStatus()==5){
                                status.setText("已驳回");
                                status.setTextColor(mContext.getResources().getColor(R.color.customer1));
                            }

                             else{
                                status.setText("跟进中");
                                status.setTextColor(mContext.getResources().getColor(R.color.customer1));
                            }
                            status.setText(data.getStatusStr());
                             // The remaining fields are copied from the record as they are, with
                             // no formatting.
                             project.setText(data.getProductName());
                             followTime.setText(data.getFollowTime());
                            body.setText(data.getFollowContent());
                            remark.setText(data.getRemark());
                    }
                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) { }
                });
    }
}
