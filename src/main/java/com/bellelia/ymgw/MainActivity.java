package com.bellelia.ymgw;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.dueeeke.videoplayer.player.VideoViewManager;
import com.google.gson.Gson;
import com.next.easynavigation.view.EasyNavigationBar;
import com.bellelia.ymgw.application.MyApplication;
import com.bellelia.ymgw.bean.EdiitonBean;
import com.bellelia.ymgw.bean.ImToken;
import com.bellelia.ymgw.bean.UserInfo;
import com.bellelia.ymgw.fragment.MailListFragment;
import com.bellelia.ymgw.fragment.MsgFragment;
import com.bellelia.ymgw.fragment.MyFragmentHH;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.GetUserCallbackListener;
import com.bellelia.ymgw.utils.DialogUtil;
import com.bellelia.ymgw.utils.MD5Utils;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.UserUtils;
import com.taobao.sophix.SophixManager;

import io.reactivex.annotations.NonNull;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends BaseActivity {
    private static final int PERMISSION_REQUEST_CODE = 1101; // 存储权限申请的请求码
    /**
     * Filled by getMacAddress() in loadContentView, so it stays empty until this activity has
     * loaded its content.
     */
    public static String deviceId="";
    ProgressDialog aboutDialog;
    /**
     * Static so other code can reach the bar. It is assigned in initView and used unguarded in
     * onStart, so initView must run first.
     */
    public static EasyNavigationBar navigationBar;
    //设置底部导航文字
    private String[] tabText = { "消息", "通讯录", "我的"};
    //设置底部导航图标
    private int[] normalIcon = { R.mipmap.xiaoxi_default, R.mipmap.tongxinlu_default, R.mipmap.wode_default};
    //设置底部导航选中图标
    private int[] selectIcon = { R.mipmap.xiaoxi_active, R.mipmap.tongxinlu_active, R.mipmap.wode_active};
    //设置底部对应页面
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Must stay at index 0 of fragments, because the unread hint point is always set on tab 0.
     */
    MsgFragment msgFragment = new MsgFragment(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared video player when this activity is destroyed.
        VideoViewManager.instance().releaseVideoPlayer();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void loadContentView() {
        setContentView(R.layout.activity_main);
        deviceId = getMacAddress();
        // A stored IM token connects directly. Without one, a logged-in user fetches a token
        // first. With neither, no IM connection is made.
        if(!SPUtils.get(MainActivity.this, "IMTOKEN", "").equals("")) {
            RongIMClient.connect("" + SPUtils.get(MainActivity.this, "IMTOKEN", ""), new RongIMClient.ConnectCallbackEx() {
                @Override
                public void onSuccess(String s) {
                    Log.i("RongLog", "连接融云成功" + s);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.i("RongLog", "连接失败");
                }

                @Override
                public void OnDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

                }

                @Override
                public void onTokenIncorrect() {

                }
            });
        }else if(!SPUtils.get(MainActivity.this, "PERSONAL_TOKEN", "").equals("")){//没有IMToken但已登录，去获取IMToken
            getIMToken();
        }
    }

    @Override
    protected void initView() {
        aboutDialog = new ProgressDialog(this);

        aboutDialog.setCancelable(false);
        aboutDialog.setCanceledOnTouchOutside(false);

        navigationBar = findViewById(R.id.navigationBar);

        fragments.add(msgFragment);

        fragments.add(new MailListFragment());

        fragments.add(new MyFragmentHH());

        initNav(navigationBar,fragments);
    }

    @Override
    protected void initData() {
        SophixManager.getInstance().queryAndLoadNewPatch();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // An empty PERSONAL_TOKEN means logged out. Clearing IMTOKEN here stops loadContentView
        // from reconnecting with the last user's token.
        if(SPUtils.get(MainActivity.this, "PERSONAL_TOKEN", "").equals("")) {
            SPUtils.put(MainActivity.this, "ID", "");
            SPUtils.put(MainActivity.this, "PHONE", "");
            SPUtils.put(MainActivity.this, "IMTOKEN", "");
            RongIMClient.getInstance().logout();
        }
        //请求版本号
        getAbout();

        navigationBar.setVisibility(View.VISIBLE);
        new UserUtils().getUserInfoByToken(MainActivity.this, new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo userInfoBean) {

            }
        });

        // More than zero unread messages shows the dot on the message tab and zero clears it.
        // onError leaves the dot as it was.
        RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                Log.i("retrofit_log",integer+"这么多消息没读呢");
                if(integer>0){
                    showPoint(navigationBar);
                }else {
                    clearMsgPoint(navigationBar);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });

    }

    private void showPoint(EasyNavigationBar navigationBar){
        navigationBar.setHintPoint(0, true);
    }

    private void clearMsgPoint(EasyNavigationBar navigationBar){
        navigationBar.setHintPoint(0, false);
    }

    /**
     * tabText, normalIcon, selectIcon and fragments are parallel lists. All three have length 3
     * and their order must match.
     */
    private void initNav(EasyNavigationBar navigationBar,List<Fragment> fragments){
        navigationBar.titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                .iconSize(24)
                .tabTextSize(10)
                .tabTextTop(6)
                .normalTextColor(Color.parseColor("#747B82"))
                .selectTextColor(Color.parseColor("#18A2FF"))
                .scaleType(ImageView.ScaleType.CENTER_INSIDE)
                .navigationBackground(Color.parseColor("#ffffff"))
                .onTabClickListener(new EasyNavigationBar.OnTabClickListener() {
                    @Override
                    public boolean onTabClickEvent(View view, int position) {
                        return false;
                    }
                })
                .smoothScroll(false)
                .hintPointSize(6)
                .build();
    }



    private void getIMToken(){
        HttpUtils.getInstance().create(ApiService.class).getIMToken(""+SPUtils.get(MainActivity.this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The payload is turned into a string and parsed again. The token itself is
                // carried in getMsg().
                ImToken imTokenBean = new Gson().fromJson(""+response.body().getData(),ImToken.class);
                // Stored before connecting so the next loadContentView can connect directly
                // without this request.
                SPUtils.put(MainActivity.this,"IMTOKEN",imTokenBean.getMsg());
                RongIMClient.connect(""+ SPUtils.get(MainActivity.this, "IMTOKEN", ""), new RongIMClient.ConnectCallbackEx() {
                    @Override
                    public void onSuccess(String s) {
                        Log.i("RongLog", "连接融云成功" + s);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.i("RongLog", "连接失败");
                    }

                    @Override
                    public void OnDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

                    }

                    @Override
                    public void onTokenIncorrect() {

                    }
                });

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

    /**
     * 版本更新
     */
    private void getAbout() {
        HttpUtils.getInstance().create(ApiService.class).getAbout(2, 2).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Without storage permission the response is dropped and permission is requested.
                // onRequestPermissionsResult calls getAbout again once it is granted.
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    //先判断有没有权限 ，没有就在这里进行权限的申请
                    ActivityCompat.requestPermissions(MainActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                }else {
                    //已获取存储权限，检查新版本
                    if (response.body().getData()!=null) {
                        EdiitonBean ediitonBean = new Gson().fromJson("" + response.body().getData(), EdiitonBean.class);
                        // Both codes must be decimal integer strings. For example, server "12"
                        // against local "11" shows the update dialog, and an equal code shows
                        // nothing.
                        if (Integer.parseInt(ediitonBean.getData().getVersionCode()) > Integer.parseInt(getVersionCode())) {
                            //服务器版本号大于当前版本号
                            DialogUtil.aboutEasyReport(MainActivity.this, ediitonBean.getMsg(), ediitonBean.getData().getVersion(), "", aboutDialog, MyApplication.handler);
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty if the request was interrupted. Only index 0 is read because
        // one permission was requested.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //说明同意授权，重新检查版本
                getAbout();
            }
        }
    }
    /**
     * Returns this package's versionCode as a string, or "" if the package info lookup fails.
     */
    private String getVersionCode() {

        PackageManager packageManager = getPackageManager();
        String pkName = getPackageName();
        PackageInfo info = null;
        try {
            info = packageManager.getPackageInfo(pkName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {
            return info.versionCode + "";
        }
        return "";
    }

    /**
     * Returns the MD5 of BRAND, DEVICE and ANDROID_ID joined with no separator, and also stores it
     * in deviceId.
     */
    public String getMacAddress() {
        String mClientId;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String androidId = Settings.System.getString(getContentResolver(),Settings.System.ANDROID_ID);
        mClientId = MD5Utils.MD5Encode(brand + device + androidId, "utf-8");
        Log.i("xxx111",brand + device + androidId);
        Log.i("xxx111","设备号"+mClientId);
        deviceId = mClientId;
        return mClientId;
    }

    /**
     * Returns the trimmed first line read from the command's output. It returns null if no line is
     * read or an IOException occurs.
     */
    public String getMacAddress2(){
              String macSerial = null;
           String str = "";
            try
                {
                 Process pp = Runtime.getRuntime().exec(
                    new String[]{"cat", "/sys/class/net/wlan0/address"});
                    InputStreamReader ir = new InputStreamReader(pp.getInputStream());
                    LineNumberReader input = new LineNumberReader(ir);
        
                     // Ends at the first non-null line through break, or at end of stream when
                     // readLine returns null.
                     for (; null != str;)
                        {
                        str = input.readLine();
                        if (str != null)
                            {
                            macSerial = str.trim();// 去空格
                             break;
                            }
                    }
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
           return macSerial;
       }
}
