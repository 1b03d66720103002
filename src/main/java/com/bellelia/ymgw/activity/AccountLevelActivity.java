/*
 * Shows the user's account level: a level label chosen from the "lv" intent extra, the stored
 * avatar, and a progress bar with point counts filled from a server response. loadContentView
 * inflates the layout and reads lv. initView then maps lv to a label and one of three backgrounds,
 * so lv must be set before initView runs. initData puts the bar at 1 until data arrives. onStart
 * calls getUserLevel, which sends the saved PERSONAL_TOKEN and, on success, writes the level range
 * and remaining points into number1, number2, integral and the bar.
 */
package com.bellelia.ymgw.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.bean.IntegralBean;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.utils.GlideLoadUtils;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.ToastUtil;
import com.bellelia.ymgw.view.CircleImageView;
import com.bellelia.ymgw.view.GradientProgressBar;

import retrofit2.Call;
import retrofit2.Response;

public class AccountLevelActivity extends BaseActivity {
    GradientProgressBar progressBar;
    TextView number1;//分子
    TextView number2;//分母
    TextView integral;//积分
    CircleImageView avatar;
    TextView lvTv;
    /**
     * Holds the level as text, "1" to "10" for a recognized level; loadContentView overwrites this
     * default with the intent extra.
     */
    String lv = "1";
    @Override
    protected void loadContentView() {
        mContext=this;
        setContentView(R.layout.activity_account_level);
        initTitlebar("账号等级",R.mipmap.nav_btn_back,0,"");
        ButterKnife.bind(this);
        // getStringExtra returns null when the caller set no "lv" extra, and initView's null check
        // handles that case.
        lv=getIntent().getStringExtra("lv");
    }

    @Override
    protected void initView() {
        progressBar = (GradientProgressBar) findViewById(R.id.progress);
        number1 = (TextView) findViewById(R.id.number1);
        number2 = (TextView) findViewById(R.id.number2);
        integral = (TextView) findViewById(R.id.integral);
        avatar = (CircleImageView) findViewById(R.id.avatar_img);
        lvTv=(TextView) findViewById(R.id.level);
        // The avatar URL is read from shared preferences under "AVATAR"; the "" + prefix turns
        // whatever SPUtils returns into a String.
        GlideLoadUtils.getInstance().glideLoadAvatar(AccountLevelActivity.this, "" + SPUtils.get(AccountLevelActivity.this, "AVATAR", ""), avatar);
        // Levels 1 to 3 use lv_xia_bg, 4 to 6 lv_zhong_bg and 7 to 10 lv_shang_bg; any other
        // value, or null, leaves the label as the layout defined it.
        if(lv!=null){
            if(lv.equals("1")){
                lvTv.setText("一级");
                lvTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.lv_xia_bg));
            }else if(lv.equals("2")){
                lvTv.setText("二级");
                lvTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.lv_xia_bg));
            }else if(lv.equals("3")){
                lvTv.setText("三级");
                lvTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.lv_xia_bg));
            }else if(lv.equals("4")){
                lvTv.setText("四级");
                lvTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.lv_zhong_bg));
            }else if(lv.equals("5")){
                lvTv.setText("五级");
                lvTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.lv_zhong_bg));
            }else if(lv.equals("6")){
                lvTv.setText("六级");
                lvTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.lv_zhong_bg));
            }else if(lv.equals("7")){
                lvTv.setText("七级");
                lvTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.lv_shang_bg));
            }else if(lv.equals("8")){
                lvTv.setText("八级");
                lvTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.lv_shang_bg));
            }else if(lv.equals("9")){
                lvTv.setText("九级");
                lvTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.lv_shang_bg));
            }else if(lv.equals("10")){
                lvTv.setText("十级");
                lvTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.lv_shang_bg));
            }
        }
    }

    @Override
    protected void initData() {
        // Placeholder value shown until getUserLevel's response overwrites it.
        progressBar.setNum(1);
        
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the level data is fetched again each time the screen comes
        // back to the foreground.
        getUserLevel();

    }

    @Override
    public void onClick(View v) {
        // Only the img_left id is handled here; clicks on any other view do nothing.
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;

        }
    }
    private void getUserLevel(){
        HttpUtils.getInstance().create(ApiService.class)
                .getUserLevel(""+ SPUtils.get(AccountLevelActivity.this,"PERSONAL_TOKEN",""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                        // getData() is turned into a String and parsed again with Gson, so
                        // IntegralBean must match that payload's JSON. Its own getData() holds
                        // start, end and integral as numeric strings, which are parsed below.
                        IntegralBean integralBean=new Gson().fromJson(""+response.body().getData(), IntegralBean.class);
                        if(integralBean.getData()!=null){
                            // number2 shows the upper bound of the level range plus one; number1
                            // below is offset by one from its raw value in the same way.
                            number2.setText(""+(Integer.parseInt(integralBean.getData().getEnd())+1));
                            integral.setText("距离下一次升级还需要"+integralBean.getData().getIntegral()+"经验");
                                        /*
                                        进度条数值 = 本级已获得的积分 / 本级积分区间 * 100
                                         */
                            int remaining=Integer.parseInt(integralBean.getData().getIntegral());//还需要的积分
                            // Example: start=100, end=200, integral=30 gives range=100, gained=70,
                            // progress 70, number1 "71" and number2 "201".
                            int range=Integer.parseInt(integralBean.getData().getEnd())-Integer.parseInt(integralBean.getData().getStart());
                            int gained=range-remaining;
                            // When integral is 0, gained equals range and the bar reads 100.
                            double progress=(double) gained * 1.0 / range * 100.0;
                            number1.setText(""+(gained+1));
                            // The cast drops the fraction, e.g. 66.7 becomes 66. If start equals
                            // end and integral is 0, 0.0 / 0 gives NaN, which the cast turns into
                            // 0.
                            progressBar.setNum((int)progress);

                        }

                    }
                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // On failure only the throwable's message is shown; the views keep their
                        // previous values.
                        ToastUtil.ToastMsgShort(AccountLevelActivity.this,t.getMessage());
                    }
                });
    }
}
