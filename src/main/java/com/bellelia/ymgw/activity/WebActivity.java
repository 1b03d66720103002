/*
 * Shows a web page given by the title and url intent extras, and for three titles adds sharing
 * through the UMeng share panel, limited to WeChat and WeChat Moments. loadContentView reads both
 * extras and, for 邀请好友, 邀请团队 and 优惠券, appends a mytime timestamp to the url and passes 分享 as the
 * title bar label. initView registers with the WeChat API and, for the two invite titles, lets a
 * long press build an invite QR code and save it through CommonUtil.saveBitmap2file. initData
 * loads the url. Every method compares the same title literals, so they must be kept in step
 * across all of them.
 */
package com.bellelia.ymgw.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.fragment.MyFragmentHH;
import com.bellelia.ymgw.listener.OutListener;
import com.bellelia.ymgw.utils.CommonUtil;
import com.bellelia.ymgw.utils.DialogUtil;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.Utils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class WebActivity extends BaseActivity {
    WebView webView;
    /**
     * Both come from the intent; title selects the share and QR behaviour, and url may gain a
     * mytime suffix.
     */
    String title, url;
    private IWXAPI api;
    /**
     * WeChat app id used both to create the IWXAPI and to register the app.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    @Override
    protected void loadContentView() {
        mContext = this;

        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        setContentView(R.layout.activity_web);
        // The intent must carry a non-null title, since equals is called on it here and in the
        // later methods.
        if(title.equals("邀请好友")){
            // Appends the current time in milliseconds as mytime, so each opening requests a
            // distinct URL; because the suffix begins with &, the url is expected to already carry
            // a query.
            url=url+"&mytime="+System.currentTimeMillis();
            // Only these three titles pass 分享 as the last argument, and onClick's tv_right case
            // acts only for them.
            initTitlebar(title, R.mipmap.nav_btn_back,0,"分享");
        }else if(title.equals("邀请团队")){
            url=url+"&mytime="+System.currentTimeMillis();
            initTitlebar(title, R.mipmap.nav_btn_back,0,"分享");
        }
        else if(title.equals("优惠券")){
            url=url+"&mytime="+System.currentTimeMillis();
            initTitlebar(title, R.mipmap.nav_btn_back,0,"分享");
        } else{
            // Other titles get an empty label and no sharing.
            initTitlebar(title, R.mipmap.nav_btn_back,0,"");
        }
        Log.i("xxx111", url + "");

        setTopBgColor(R.color.line);
    }

    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.webView);
        // Creates the WeChat API handle for this activity and registers APP_ID with it.
        api = WXAPIFactory.createWXAPI(WebActivity.this, APP_ID,true);
        // 将应用的appId注册到微信
        api.registerApp(APP_ID);
        // Only the two invite titles get the long-press handler; 优惠券 and other pages do not.
        if (title.equals("邀请好友")||title.equals("邀请团队")) {
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long press passes the prompt and a 保存 label to DialogUtil.queren with an
                    // OutListener whose out() renders the QR code and saves it, checking the title
                    // again to pick the logo and the link.
                    DialogUtil.queren(WebActivity.this, "确认保存二维码到本地相册吗?", "保存", new OutListener() {
                        @Override
                        public void out() {
                            Resources r = getResources();
                            if (title.equals("邀请好友")) {
                                // The friend invite passes the yimeilogo image as the logo
                                // argument of the QR generator.
                                Bitmap logo = BitmapFactory.decodeResource(r, R.mipmap.yimeilogo);
                                // It encodes the same link that the friend-invite share in onClick
                                // sends, so both places must be changed together. It uses the
                                // INVITECODE preference and MyFragmentHH.name.
                                Bitmap qrCode = Utils.createQRCodeBitmap("https://share.example/help_center//Big_bag.html?invite=" + SPUtils.get(mContext,"INVITECODE","") + "&name="+
                                        MyFragmentHH.name, 800, 800, "UTF-8", "H", "1", Color.BLACK, Color.WHITE, logo, 0.2F);
                                // Both branches hand the bitmap to CommonUtil.saveBitmap2file with
                                // this activity as the context.
                                CommonUtil.saveBitmap2file(qrCode,WebActivity.this);
                            } else if (title.equals("邀请团队")) {
                                // The team invite uses ymgwlogo instead and encodes a link that
                                // carries only the invite code.
                                Bitmap logo = BitmapFactory.decodeResource(r, R.mipmap.ymgwlogo);
                                // The team QR reads the code from the INVITECODE preference,
                                // matching the team share link in onClick.
                                Bitmap qrCode = Utils.createQRCodeBitmap("https://share.example/help_center//Invite_team.html?code=" + SPUtils.get(mContext,"INVITECODE","")
                                        , 800, 800, "UTF-8", "H", "1", Color.BLACK, Color.WHITE, logo, 0.2F);
                                CommonUtil.saveBitmap2file(qrCode,WebActivity.this);
                            }
                        }
                    });
                    // Returning false leaves the long press unconsumed, so the WebView's own
                    // long-press handling can still run after the dialog is requested.
                    return false;
                }
            });
        }
    }

    @Override
    protected void initData() {
        // Loading starts here with the url built in loadContentView; JavaScript, zoom and both
        // clients are set by the calls that follow.
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);//支持js
        webView.setWebChromeClient(new WebChromeClient());
        //去掉侧边栏
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.getSettings().setSupportZoom(true);//支持缩放
        //如果不设置WebViewClient，请求会跳转系统浏览器
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded into this same WebView, and returning false also lets the
                // WebView go on with that load itself.
                view.loadUrl(url);
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // img_left closes the page; tv_right shares according to the title and does nothing for
        // titles outside the three share cases.
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_right:
                if (title.equals("优惠券")) {
                    // Coupon sharing sends the current url, including its mytime suffix, with the
                    // launcher icon as the thumbnail.
                    UMImage image = new UMImage(WebActivity.this, R.mipmap.ic_launcher);
                    UMWeb web = new UMWeb(url);
                    web.setTitle("变美大礼包");//标题
                    web.setThumb(image);  //缩略图
                    web.setDescription("示例APP分享优惠券");//描述
                    // The share panel lists only WeChat and WeChat Moments, and the callbacks have
                    // empty bodies, so start, result, error and cancel lead to no action.
                    new ShareAction(WebActivity.this).withMedia(web)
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
                            }).open();
                } else if (title.equals("邀请好友")) {
                    UMImage image = new UMImage(WebActivity.this, R.mipmap.ic_launcher);
                    // The friend invite shares a link built from the INVITECODE preference and
                    // MyFragmentHH.name, the same link the long-press QR encodes.
                    UMWeb web = new UMWeb("https://share.example/help_center//Big_bag.html?invite=" + SPUtils.get(mContext,"INVITECODE","")+"&name="+
                            MyFragmentHH.name);
                    web.setTitle("邀请好友注册领积分");//标题
                    web.setThumb(image);  //缩略图
                    web.setDescription("示例APP邀请好友注册领积分");//描述
                    new ShareAction(WebActivity.this)
                            .withMedia(web)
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
                            }).open();

                } else if (title.equals("邀请团队")) {
                    UMImage image = new UMImage(WebActivity.this, R.mipmap.ic_launcher);
                    // The team invite shares a link with only the INVITECODE preference, matching
                    // the team QR code.
                    UMWeb web = new UMWeb("https://share.example/help_center//Invite_team.html?code="+ SPUtils.get(mContext,"INVITECODE",""));
                    web.setTitle("入驻示例顾问");//标题
                    web.setThumb(image);  //缩略图
                    web.setDescription("千亿级医美蓝海市场亟待瓜分，机遇可遇不可求！");//描述
                    new ShareAction(WebActivity.this)
                            .withMedia(web).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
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
                            }).open();
                }
                break;
        }
    }

    /**
     * Draws the WebView's whole captured content into an ARGB_8888 bitmap with the picture's width
     * and height, then saves it through CommonUtil.saveBitmap2file; a picture with zero width or
     * height makes createBitmap throw.
     */
    private void captureWebView(WebView webView) {
        Picture snapShot = webView.capturePicture();
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        CommonUtil.saveBitmap2file(bmp,this);
    }
}
