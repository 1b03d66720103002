/*
 * Hosts the app's two-tab main screen and checks the server for a newer build each time the screen
 * starts. initView builds the home and personal fragments and gives them to the bottom navigation
 * bar through initNav, and initData asks the hot-patch manager for a new patch. onStart clears the
 * cached identity entries when no PERSONAL_TOKEN is stored, then calls getAbout and looks up the
 * user by token. getAbout needs the storage-write permission before it compares versions. Without
 * it, the permission is requested and onRequestPermissionsResult calls getAbout again once it is
 * granted.
 */
package com.bellelia.ymgw;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.dueeeke.videoplayer.player.VideoViewManager;
import com.google.gson.Gson;
import com.next.easynavigation.view.EasyNavigationBar;
import com.bellelia.ymgw.application.MyApplication;
import com.bellelia.ymgw.bean.EdiitonBean;
import com.bellelia.ymgw.bean.UserInfo;
import com.bellelia.ymgw.fragment.HomeFragment;
import com.bellelia.ymgw.fragment.MyFragmentHH;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.GetUserCallbackListener;
import com.bellelia.ymgw.utils.DialogUtil;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.UserUtils;
import com.taobao.sophix.SophixManager;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivityHH extends BaseActivity {
    /**
     * Assigned in initView and made visible again in every onStart.
     */
    public static EasyNavigationBar navigationBar;
    /**
     * Matched by index with normalIcon, selectIcon and the fragments list, so tab 0 is home and
     * tab 1 is personal.
     */
    private String[] tabText = {"首页", "我的"};
    //未选中icon
    private int[] normalIcon = {R.mipmap.home_default, R.mipmap.wode_default};
    //选中时icon
    private int[] selectIcon = {R.mipmap.home_active, R.mipmap.wode_active};
    /**
     * Lets onRequestPermissionsResult tell the storage request made in getAbout apart from other
     * requests.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;
    /**
     * Built in initView and handed to the update dialog helper when a newer version is found.
     */
    ProgressDialog aboutDialog;
    public static String deviceId = "";
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared video player singleton once this screen is destroyed.
        VideoViewManager.instance().releaseVideoPlayer();
    }

    @Override
    protected void loadContentView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        aboutDialog = new ProgressDialog(this);
        // With both settings off, neither the back key nor a tap outside dismisses the dialog.
        aboutDialog.setCancelable(false);
        aboutDialog.setCanceledOnTouchOutside(false);
        navigationBar = findViewById(R.id.navigationBar);
        // The order of adding sets each fragment's tab position.
        fragments.add(new HomeFragment());
        fragments.add(new MyFragmentHH());
        initNav(navigationBar, fragments);
    }

    @Override
    protected void initData() {
        // Runs once per activity creation, unlike the version check, which runs on every onStart.
        SophixManager.getInstance().queryAndLoadNewPatch();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // An empty stored token counts as logged out, so the stale ID, PHONE and IMTOKEN values
        // are blanked.
        if (SPUtils.get(MainActivityHH.this, "PERSONAL_TOKEN", "").equals("")) {
            SPUtils.put(MainActivityHH.this, "ID", "");
            SPUtils.put(MainActivityHH.this, "PHONE", "");
            SPUtils.put(MainActivityHH.this, "IMTOKEN", "");
        }
        // Because this runs on every onStart, returning to the screen repeats the version check
        // and, if needed, the permission request.
        getAbout();
        navigationBar.setVisibility(View.VISIBLE);
        new UserUtils().getUserInfoByToken(this, new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo userInfo) {

            }
        });
    }

    private void initNav(EasyNavigationBar navigationBar, List<Fragment> fragments) {
        // Configures titles, icons, fragments, sizes and colours in one chain, with build() last
        // to apply them.
        navigationBar.titleItems(tabText)//底部标题
                .normalIconItems(normalIcon)//未选中icon
                .selectIconItems(selectIcon)//选中icon
                .fragmentList(fragments)//Fragment
                .fragmentManager(getSupportFragmentManager())//FragmentManager
                .iconSize(24)//icon尺寸
                .tabTextSize(10)//标题大小
                .tabTextTop(6)//图标与标题
                .normalTextColor(Color.parseColor("#161616"))//未选中颜色
                .selectTextColor(Color.parseColor("#5064EB"))//选中标题文本颜色
                .scaleType(ImageView.ScaleType.CENTER_INSIDE)//Tab中图标排版
                .navigationBackground(Color.parseColor("#ffffff"))//底部导航栏背景色
                .onTabClickListener(new EasyNavigationBar.OnTabClickListener() {//Tab点击事件
                    @Override
                    public boolean onTabClickEvent(View view, int position) {
                        return false;
                    }
                })
                .smoothScroll(false)
                .hintPointSize(6)
                .build();
    }

    private void getAbout() {
        // The request is asynchronous, and all handling happens in the callback.
        HttpUtils.getInstance().create(ApiService.class).getAbout(2, 2).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The version comparison is reached only when storage-write is already granted. If
                // it is denied, nothing more happens until the next onStart asks again.
                if (ContextCompat.checkSelfPermission(MainActivityHH.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    String[] mPermissionList = new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    };
                    ActivityCompat.requestPermissions(MainActivityHH.this, mPermissionList, PERMISSION_REQUEST_CODE);
                } else {
                    if (response.body().getData() != null) {
                        // The data payload is turned back into a string and parsed as EdiitonBean.
                        EdiitonBean ediitonBean = new Gson().fromJson(response.body().getData() + "", EdiitonBean.class);
                        int serviceInt = Integer.parseInt(ediitonBean.getData().getVersionCode());
                        String version = getVersionCode();
                        int versionInt = Integer.parseInt(version);
                        // Example: server code 12 against installed 11 shows the update dialog,
                        // while equal codes show nothing.
                        if (serviceInt > versionInt) {
                            //下载更新
                            DialogUtil.aboutEasyReport(MainActivityHH.this, ediitonBean.getMsg(), ediitonBean.getData().getVersion(), "", aboutDialog, MyApplication.handler);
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result is checked because only one permission is requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getAbout();
            }
        }
    }

    /**
     * Returns the installed versionCode as a decimal string, or "" when the package lookup fails.
     */
    private String getVersionCode() {
        String version = "";
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {
            version = info.versionCode + "";
        }
        return version;
    }

    @Override
    public void onClick(View view) {

    }
}
