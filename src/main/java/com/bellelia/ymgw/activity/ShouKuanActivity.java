/*
 * Builds a payment-request link and opens a share panel for it. The user types an amount into
 * priceEt and picks a payment type from a bottom wheel dialog, and the pick is stored as a project
 * code in the project field. Tapping go_tv assembles the link from that code, the typed amount and
 * the stored INVITECODE preference, then hands it to the Umeng share panel limited to WeChat chat
 * and Moments. The share callbacks are empty, so the screen does not react to the outcome.
 */
package com.bellelia.ymgw.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.common.BaseParams;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.DialogUtil;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.view.AmountEditText;
import com.bellelia.ymgw.view.pickerview.Util;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;

public class ShouKuanActivity extends BaseActivity {


    /**
     * Its raw text is copied straight into the link's amount parameter.
     */
    @BindView(R.id.price_et)
    AmountEditText priceEt;
    @BindView(R.id.type_tv)
    TextView typeTv;
    @BindView(R.id.go_tv)
    TextView goTv;

    /**
     * Project code sent in the link; 5 matches the first wheel entry, so a link built without
     * picking a type carries 5.
     */
    int project =5;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_shoukuan);
        initTitlebar("我要收款", R.mipmap.nav_btn_back, 0, "");
        // Must follow setContentView so the binder finds price_et, type_tv and go_tv in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Only type_tv and go_tv are bound to this method.
     */
    @OnClick({R.id.type_tv, R.id.go_tv})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.type_tv:
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                // The label list comes from BaseParams; the wheel callback reports an index into
                // it.
                ArrayList<String> methodList = BaseParams.getTypePrice();
                DialogUtil.alertBottomWheelOption(this, methodList, new Util.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        // Index 0 gives code 5 and any other index gives 6; for example picking
                        // the second entry (index 1) sets 6 and shows that entry's label.
                        if (postion == 0){
                            project = 5;
                        }else {
                            project = 6;
                        }
                        typeTv.setText(methodList.get(postion));
                    }
                });
                break;
            case R.id.go_tv:
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                // The share panel opens only when ActivityUtils.isFastClick() returns true.
                if (ActivityUtils.isFastClick()) {
                    UMImage image = new UMImage(this, R.mipmap.ic_launcher);//资源文件
                    // The amount goes in as the field's text, so an empty field yields an empty
                    // bg_money value.
                    UMWeb web = new UMWeb("http://app.example/help_center/Project_pay.html?project="+project+"&" + "bg_money="+priceEt.getText().toString()+"&code="+SPUtils.get(this,"INVITECODE",""));
                    web.setTitle("收款链接");//标题
                    web.setThumb(image);  //缩略图
                    web.setDescription("示例科技有限公司收款链接");//描述
                    // The panel offers only the two WeChat targets set in setDisplayList.
                    new ShareAction(this).withMedia(web)//链接
                            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {
                                }

                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                }
                            })//监听
                            .open();
                }
                break;


        }
    }

}
