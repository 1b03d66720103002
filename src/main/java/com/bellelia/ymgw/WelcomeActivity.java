package com.bellelia.ymgw;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bellelia.ymgw.bean.UserInfo;
import com.bellelia.ymgw.listener.GetUserCallbackListener;
import com.bellelia.ymgw.listener.OutListener;
import com.bellelia.ymgw.utils.DialogUtil;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.UserUtils;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseActivity {


    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_welcome);

    }

    @Override
    protected void initView() {
        // An empty FIRST means the agreement dialog has not been accepted yet. Accepting it
        // records FIRST and opens MainActivity at once, with no 2-second wait.
        if(SPUtils.get(WelcomeActivity.this,"FIRST","").equals("")){
            DialogUtil.xieyi(WelcomeActivity.this, new OutListener() {
                @Override
                public void out() {
                    SPUtils.put(WelcomeActivity.this,"FIRST","FIRST");
                    handler.sendMessage(new Message());
                }
            });
        }else {
            loadWelcome();
        }
        // Loads user info only when logged in. The result is ignored here.
        if(!SPUtils.get(WelcomeActivity.this,"PERSONAL_TOKEN","").equals("")){
            new UserUtils().getUserInfoByToken(WelcomeActivity.this, new GetUserCallbackListener() {
                @Override
                public void getUser(UserInfo userInfoBean) {

                }
            });
        }


    }

    /**
     * The TimerTask runs on the Timer's own thread, so it posts to handler instead of starting the
     * activity directly. The delay is 2000 ms.
     */
    private void loadWelcome() {
        try {
            Timer welcomeTimer = new Timer();
            welcomeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendMessage(new Message());
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any message opens MainActivity. finish() keeps Back from returning to this screen.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            startActivity(MainActivity.class);
            finish();
        }
    };

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

}
