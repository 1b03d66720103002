/*
 * Sets up process-wide state when the app starts: a shared Handler and the RongIM messaging kit,
 * with two custom message types, a display provider for each, and an extension module.
 */
package com.bellelia.ymgw.application;

import android.app.Application;
import android.os.Handler;

import com.bellelia.ymgw.fragment.rong.CardMessage;
import com.bellelia.ymgw.fragment.rong.CardMessageItemProvider;
import com.bellelia.ymgw.fragment.rong.MyExtensionModule;
import com.bellelia.ymgw.fragment.rong.OrderMessage;
import com.bellelia.ymgw.fragment.rong.OrderMessageItemProvider;

import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;

public class MyApplication extends Application {
    /**
     * Static and null until onCreate runs. It is created there on the main thread, so work posted
     * to it runs on the main looper.
     */
    public static Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        // IM：初始化，注册自定义消息、消息模板和扩展面板
        RongIM.init(this);
        RongIM.registerMessageType(CardMessage.class);
        RongIM.registerMessageType(OrderMessage.class);
        RongIM.registerMessageTemplate(new CardMessageItemProvider());
        RongIM.registerMessageTemplate(new OrderMessageItemProvider());
        RongExtensionManager.getInstance().registerExtensionModule(new MyExtensionModule());
    }
}
