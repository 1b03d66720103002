/*
 * Shows a preview image chosen by the "type" extra. For type "1" it also shows a button that asks
 * for an email address and sends a mail request with it. The dialog hands the address to a
 * listener, and the listener sends only when isFastClick allows it. The request carries the stored
 * ID and reports success, or the failure's message, as a toast.
 */
package com.bellelia.ymgw.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.SendEmailListener;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.DialogUtil;
import com.bellelia.ymgw.utils.GlideLoadUtils;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

public class YulanActivity extends BaseActivity {
    /**
     * The "1" default is overwritten in loadContentView by the intent's type extra, which initView
     * then reads.
     */
    String type = "1";
    @BindView(R.id.xzmb)
    TextView xzmb;
    @BindView(R.id.img)
    ImageView img;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_yulan);
        initTitlebar("预览", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void initView() {
        // Type "1" shows the button and one image. Any other value makes the button INVISIBLE, so
        // it still takes its space, and loads the other image.
        if (type.equals("1")) {
            xzmb.setVisibility(View.VISIBLE);
            GlideLoadUtils.getInstance().glideLoad(this, "http://img.coupon-app.example/file/lADPGoGu6xzigZLNCSLNBqQ_1700_2338%403x.png", img);
        } else {
            xzmb.setVisibility(View.INVISIBLE);
            GlideLoadUtils.getInstance().glideLoad(this, "http://img.coupon-app.example/file/lALPGoGu6x0My93NAUnNAik_553_329.png", img);
        }
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.xzmb)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.xzmb:
                // The dialog only collects the address; the mail request is made in the listener
                // below.
                DialogUtil.sendMail(this, new SendEmailListener() {
                    @Override
                    public void send(String email) {
                        if (ActivityUtils.isFastClick())
                            sendMail(email);
                    }
                });
                break;
        }
    }

    private void sendMail(String email) {
        HttpUtils.getInstance().create(ApiService.class)
                .sendMail(email, SPUtils.get(this, "ID", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The toast shows the fixed success text whatever the response holds.
                        ToastUtil.ToastMsgShort(YulanActivity.this, "发送成功");
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(YulanActivity.this, t.getMessage());
                    }
                });
    }
}
