/*
 * Drives sign-in by phone number: the user enters an 11-digit number plus either an SMS code or a
 * password, and the login request sends one of the two depending on the current mode. A successful
 * login returns a token that is saved in SPUtils under PERSONAL_TOKEN. User details and an IM
 * token are then requested independently. The IM token is saved and used to connect RongIMClient,
 * and both a successful and a failed connection close the screen. Requesting an SMS code starts a
 * 60-second countdown that keeps the request button unclickable and shows the remaining seconds.
 */
package com.bellelia.ymgw.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.MainActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.bean.ImToken;
import com.bellelia.ymgw.bean.UserInfo;
import com.bellelia.ymgw.fragment.MsgFragment;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.OutListener;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.DialogUtil;
import com.bellelia.ymgw.utils.MD5Utils;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.StringUtil;
import com.bellelia.ymgw.utils.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.annotations.NonNull;
import io.rong.imlib.RongIMClient;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    /**
     * Countdown for the get-code button. It is created once in initView and started on each tap
     * that passes the length check.
     */
    private TimeCount time;
    TextView getCodeTv;
    TextView codeTv;
    TextView typeTv;
    TextView forgetPasswordTv;
    EditText phoneEt;
    EditText codeEt;
    AppCompatCheckBox checkBox;
    private final static int PERMISSION_REQUEST_CODE = 1101;
    /**
     * Login mode sent to the server as the type parameter: "2" (the default) means SMS code, and
     * "1" means password. The type_tv handler toggles it, and onClick uses it to decide whether
     * codeEt's text goes out as the code or as the hashed password.
     */
    String type = "2";

    @Override
    protected void loadContentView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initView() {
        typeTv = (TextView) findViewById(R.id.type_tv);
        phoneEt = (EditText) findViewById(R.id.phone_et);
        codeEt = (EditText) findViewById(R.id.code_et);
        getCodeTv = (TextView) findViewById(R.id.tv_get_code);
        checkBox = (AppCompatCheckBox) findViewById(R.id.box);
        codeTv = (TextView) findViewById(R.id.code_tv);
        forgetPasswordTv = (TextView) findViewById(R.id.forget_password_tv);

        findViewById(R.id.register_tv).setOnClickListener(this);
        findViewById(R.id.iv_delete).setOnClickListener(this);
        findViewById(R.id.xieyi_tv).setOnClickListener(this);
        typeTv.setOnClickListener(this);
        forgetPasswordTv.setOnClickListener(this);
        findViewById(R.id.toLogin).setOnClickListener(this);
        // With a 60000 ms total and a 1000 ms interval, onTick fires about once a second until
        // onFinish restores the button.
        time = new TimeCount(60000, 1000);

        getCodeTv.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            int grant = grantResults[0];
        }
    }


    /**
     * Returns the MAC reported by the current Wi-Fi connection info. It returns null when the
     * WifiManager service or its connection info is unavailable.
     */
    public String getMacAddress() {
        String strMacAddr = null;
        // 获取wifi管理器
        WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
        if (null != wifiInfo) {
            strMacAddr = wifiInfo.getMacAddress();

            return strMacAddr;
        }

        return strMacAddr;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_password_tv:
                startActivity(ForgetPasswordActivity.class);
                break;
            case R.id.register_tv:
                startActivity(RegisterActivity.class);
                break;
            case R.id.iv_delete:
                finish();
                break;
            case R.id.xieyi_tv:
                startActivity(new Intent(LoginActivity.this, WebActivity.class)
                        .putExtra("url", "https://app.example/help_center//wangye.html")
                        .putExtra("more", 0)
                        .putExtra("title", "用户协议")
                );
                break;
            // Requests the WeChat profile through UMShareAPI. Each callback only logs or shows a
            // toast, so nothing from this path reaches login().
            case R.id.weixin:
                Log.i("xxxxxx", "LoginActivity");
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        //授权开始的回调

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        Log.i("xxxxxx", data.toString());
                        Toast.makeText(mContext, "成功了", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        Toast.makeText(mContext, "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {
                        Toast.makeText(mContext, "取消了", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.toLogin:
                // The rest of the login path runs only when ActivityUtils.isFastClick2() returns
                // true; otherwise the tap is ignored without feedback.
                if (ActivityUtils.isFastClick2()) {
                    // The agreement checkbox must be ticked before any field is validated.
                    if (checkBox.isChecked()) {
                        if (StringUtil.isEmpty(phoneEt.getText().toString())) {
                            ToastUtil.ToastMsgShort(LoginActivity.this, "请输入手机号");
                        } else if (phoneEt.getText().toString().length() != 11) {
                            ToastUtil.ToastMsgShort(LoginActivity.this, "手机号格式错误");
                        } else if (StringUtil.isEmpty(codeEt.getText().toString())) {
                            if (type.equals("2")) {
                                ToastUtil.ToastMsgShort(LoginActivity.this, "请输入验证码");
                            } else {
                                ToastUtil.ToastMsgShort(LoginActivity.this, "请输入密码");
                            }
                        } else {
                            // Both values always reach the server, with one of them empty. In code
                            // mode, password stays "" and code carries the input. In password
                            // mode, code stays "" and password is the UTF-8 MD5 of the input, so
                            // the plain password is never sent.
                            String password = "";
                            String code = "";
                            if (type.equals("2")) {
                                code = codeEt.getText().toString();
                            } else {
                                password = MD5Utils.MD5Encode(codeEt.getText().toString(), "utf-8");
                            }
                            // The device id comes from the static MainActivity.deviceId, and
                            // "android" is sent as the device parameter.
                            login(MainActivity.deviceId, phoneEt.getText().toString(), "android", password, type, code);
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, "需要同意《个人信息保护声明及隐私声明》", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.tv_get_code:
                String phone = phoneEt.getText().toString();
                if (phone.length() != 11) {
                    Toast.makeText(LoginActivity.this, "手机格式错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The countdown starts before the request is sent, so the button stays locked for
                // the full minute even if getCode fails.
                time.start();
                getCode(phone);
                break;
            // Switching modes relabels the field, swaps the get-code button for the
            // forgot-password link, and changes the input type. It also clears codeEt, so text
            // typed in one mode is never submitted in the other.
            case R.id.type_tv:
                if (type.equals("2")) {
                    type = "1";
                    typeTv.setText("验证码登录");
                    codeEt.setHint("请输入密码");
                    codeTv.setText("密码");
                    getCodeTv.setVisibility(View.GONE);
                    forgetPasswordTv.setVisibility(View.VISIBLE);
                    codeEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    codeEt.setText("");
                } else {
                    type = "2";
                    typeTv.setText("密码登录");
                    codeEt.setHint("请输入验证码");
                    codeTv.setText("验证码");
                    getCodeTv.setVisibility(View.VISIBLE);
                    forgetPasswordTv.setVisibility(View.GONE);
                    codeEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                    codeEt.setText("");
                }
                break;
        }
    }

    /**
     * Inner class, so its ticks update the enclosing activity's getCodeTv directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }


        @Override
        public void onFinish() {//计时完毕时触发
            getCodeTv.setText("获取验证码");
            getCodeTv.setClickable(true);
        }


        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示

            // Clickability is reset on every tick, and onFinish only restores it afterwards. The
            // label uses integer division: for example, 45500 ms left shows "45s".
            getCodeTv.setClickable(false);
            getCodeTv.setText(millisUntilFinished / 1000 + "s");
        }
    }

    private void getCode(String phone) {
        // The signature is MD5(MD5(phone + first salt) + second salt) in UTF-8, and it is sent
        // together with the raw phone number. A successful response is ignored, and only a failure
        // shows a toast.
        String phoneHash = MD5Utils.MD5Encode(phone + "sylt", "utf-8");
        String signPhone = MD5Utils.MD5Encode(phoneHash + "ymkj", "utf-8");
        HttpUtils.getInstance().create(ApiService.class)
                .getSignSmsCode(phone, signPhone)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(LoginActivity.this, t.getMessage());
                    }
                });
    }


    /**
     * Expects the response data to be a JSON object whose "msg" field holds the session token.
     */
    private void login(String androidId, String phone, String device, String pwd, String type, String code) {
        HttpUtils.getInstance().create(ApiService.class)
                .login(androidId, phone, device, pwd, type, code)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        try {
                            // Prefixing with "" turns null data into the text "null". JSONObject
                            // rejects that with a JSONException, which is only printed, so no
                            // token is stored and the screen stays open.
                            JSONObject o = new JSONObject("" + response.body().getData());
                            String token = o.getString("msg");
                            // The token must be saved before getIMToken runs, because that method
                            // reads it back from SPUtils rather than taking it as an argument.
                            // getUserInfoByToken receives it directly, and the two requests
                            // complete in no fixed order.
                            SPUtils.put(LoginActivity.this, "PERSONAL_TOKEN", token);
                            getUserInfoByToken(token);
                            getIMToken();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // A failure is shown in a confirmation dialog whose dismissal callback
                        // does nothing, leaving the user on this screen.
                        DialogUtil.queren(LoginActivity.this, t.getMessage(), "知道了", new OutListener() {
                            @Override
                            public void out() {

                            }
                        });
                    }
                });
    }

    /**
     * Reads the wlan0 address file through a shell cat. It returns the first output line, trimmed,
     * or null when there is no output or an IOException occurs.
     */
    public String getMacAddress2() {
        String result = null;
        try {
            Process proc = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(proc.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            String line = "";
            // The loop ends at the first non-null line, or at once if readLine returns null.
            while (line != null) {
                line = input.readLine();
                if (line != null) {
                    result = line.trim();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fetches the IM token for the stored PERSONAL_TOKEN; a missing entry falls back to "".
     */
    private void getIMToken() {
        HttpUtils.getInstance().create(ApiService.class)
                .getIMToken("" + SPUtils.get(LoginActivity.this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The data is parsed with Gson into ImToken. Its msg is saved under
                        // IMTOKEN, and then that saved value is read back and passed to connect.
                        ImToken imToken = new Gson().fromJson("" + response.body().getData(), ImToken.class);

                        SPUtils.put(LoginActivity.this, "IMTOKEN", imToken.getMsg());
                        connect("" + SPUtils.get(LoginActivity.this, "IMTOKEN", ""));
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(LoginActivity.this, t.getMessage());
                    }
                });

    }

    /**
     * Connects RongIMClient with the IM token. Success and error both finish the activity, while
     * onTokenIncorrect and OnDatabaseOpened do nothing, so an incorrect token leaves the screen
     * open.
     */
    private void connect(String token) {
        RongIMClient.connect(token, new RongIMClient.ConnectCallbackEx() {

            @Override
            public void onTokenIncorrect() {
            }

            /**
             * 连接融云成功
             * @param userid 当前 token 对应的用户 id
             */
            @Override
            public void onSuccess(String userid) {
                // Before finishing, MsgFragment.isAddView is set to true; only a successful
                // connection sets this flag.
                Log.i("RongLog", "连接融云成功" + userid);
                MsgFragment.isAddView = true;
                finish();
            }

            /**
             * 连接融云失败
             */
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.i("RongLog", "连接失败");
                finish();
            }

            @Override
            public void OnDatabaseOpened(RongIMClient.DatabaseOpenStatus code) {
            }
        });
    }

    /**
     * Stores the user's id under ID and the invite code under INVITECODE. A failed request is
     * ignored.
     */
    private void getUserInfoByToken(String token) {
        HttpUtils.getInstance().create(ApiService.class)
                .getUserInfoByToken(token)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        UserInfo userInfo = new Gson().fromJson("" + response.body().getData(), UserInfo.class);
                        if (userInfo != null) {
                            SPUtils.put(LoginActivity.this, "ID", userInfo.getData().getId());
                            // The "" prefix stores the invite code as a string, so a null value is
                            // saved as "null".
                            SPUtils.put(LoginActivity.this, "INVITECODE", "" + userInfo.getData().getInviteCode());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }


    @Override
    protected void initData() {

    }
}
