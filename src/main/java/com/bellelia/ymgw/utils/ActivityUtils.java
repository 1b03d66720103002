/*
 * Keeps weak references to activities in the order they were pushed. peek scans from the newest
 * end, removes entries that were collected or are finishing, and returns the first live one, or
 * null. The two click gates share the 1000 ms window but keep separate timestamps.
 */
package com.bellelia.ymgw.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 打开的 Activity 栈，防重复点击
 */
public class ActivityUtils {
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;
    private static long lastClickTime2;

    public static void push(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /**
     * 最近打开且未结束的 Activity
     */
    public static Activity peek() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity == null || activity.isFinishing()) {
                activities.remove(i);
            } else {
                return activity;
            }
        }
        return null;
    }

    /**
     * 距上次点击超过 1 秒时返回 true
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // A call passes once 1000 ms or more have gone by since the last passing call, and only a
        // pass moves the stamp. For example, a pass at 5000 makes a call at 5600 return false and
        // a call at 6000 return true.
        boolean flag = now - lastClickTime >= MIN_CLICK_DELAY_TIME;
        if (flag) {
            lastClickTime = now;
        }
        return flag;
    }

    public static boolean isFastClick2() {
        long now = System.currentTimeMillis();
        boolean flag = now - lastClickTime2 >= MIN_CLICK_DELAY_TIME;
        if (flag) {
            lastClickTime2 = now;
        }
        return flag;
    }
}
