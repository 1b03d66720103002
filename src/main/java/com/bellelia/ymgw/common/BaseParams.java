/*
 * Holds app-wide constants (the server base URL picked by the debug flag, string keys, folder
 * prefixes and page size) plus helpers for the storage path, the app version code and option lists
 * for pickers. Each list getter clears its public static list, refills it and returns that same
 * instance, so a reference from an earlier call sees the refilled contents.
 */
package com.bellelia.ymgw.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.bellelia.ymgw.utils.ActivityUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 系统中使用到的参数设置
 */
public class BaseParams {
    /**
     * 设置是否支持调试
     */
    public static final boolean IS_DEBUG = false;
    /**
     * 测试地址
     */
    private static final String URL_BETA = "http://203.0.113.92:99/";
    /**
     * 正式地址
     */
    private static final String URL_RELEASE = "https://api.app.example/";
    /**
     * 网络请求地址
     */
    public static final String URL_ADDRESS = IS_DEBUG == true ? URL_BETA : URL_RELEASE;
    public static final String QINIU = "http://img.app.example/";
    public static final String AVATAR = "AVATAR";
    public static final String PERSONAL_TOKEN = "PERSONAL_TOKEN";
    public static final String PERSONAL_REFRESHTOKEN = "PERSONAL_REFRESHTOKEN";
    public static final String PHONE = "PHONE";
    public static final String SEX = "SEX";
    public static final String PORTRAIT = "portrait/";
    public static final String ID = "ID";
    public static final String IDCARD = "IdCard/";
    public static final String HOSPITAL = "hospital/";
    public static final String INVITECODE = "INVITECODE";
    public static final String BANKCARD = "bankCard/";
    public static final String FIRST = "FIRST";
    public static final String IMTOKEN = "IMTOKEN";
    public static final String IMAGE = "production/image/";
    public static final String VIDEO = "production/video/";
    public static final String YAOQING = "https://subjoin.app.example/help_center/";
    public static final String YAOQINGNOS = "http://subjoin.app.example/help_center/";
    /**
     * ROWS and intROWS hold the same page size, 20, as text and as a number, so a change to one
     * should go to both.
     */
    public static final String ROWS = "20";
    public static final int intROWS = 20;
    /**
     * Built once when the class loads, from the external storage root whether or not it is
     * mounted; getSDPath, by contrast, checks the mount state.
     */
    public static final String FILE = Environment.getExternalStorageDirectory().getPath() + "/ym";

    /**
     * Returns the external storage root only when its state equals MEDIA_MOUNTED, otherwise an
     * empty string, so callers must handle "".
     */
    public static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取根目录
        }
        if ((sdDir == null))
            return "";
        return sdDir.toString();
    }

    /**
     * 获取当前版本号
     */
    public static int getVersion() {
        try {
            // The Context comes from ActivityUtils.peek(), and its own package name is looked up
            // with no flags to read versionCode.
            Context context = ActivityUtils.peek();
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            int version = info.versionCode;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup throws NameNotFoundException, version 1 is reported instead.
            return 1;
        }
    }

    public static ArrayList<String> youhuiList = new ArrayList<>();

    public static ArrayList<String> youhuiList() {
        String[] youhui = {"满减券", "立减券"};
        // Clearing first keeps repeated calls from piling up entries; without it, a second call
        // would leave four items instead of two.
        youhuiList.clear();
        for (String item : youhui) {
            youhuiList.add(item);
        }
        return youhuiList;
    }

    public static ArrayList<String> sexList = new ArrayList<>();

    public static ArrayList<String> getSexList() {
        String[] sex = {"男", "女"};
        // Same clear-then-fill pattern, so the list always ends with exactly two items.
        sexList.clear();
        for (String item : sex) {
            sexList.add(item);
        }
        return sexList;
    }

    public static ArrayList<String> typePrice = new ArrayList<>();

    public static ArrayList<String> getTypePrice() {
        String[] price = {"定金", "全款"};
        typePrice.clear();
        for (String item : price) {
            typePrice.add(item);
        }
        return typePrice;
    }

    public static ArrayList<String> ageList = new ArrayList<>();

    public static ArrayList<String> getAgeList() {
        ageList.clear();
        // The bounds are inclusive, so the list has 63 entries, "18" through "80".
        for (int i = 18; i <= 80; i++) {
            ageList.add(i + "");
        }
        return ageList;
    }
    public static ArrayList<String> JYList = new ArrayList<>();

    //经验
    public static ArrayList<String> getJYList() {
        JYList.clear();
        // Inclusive bounds give 31 entries, "0年" through "30年".
        for (int i = 0; i <= 30; i++) {
            JYList.add(i + "年");
        }
        return JYList;
    }

}
