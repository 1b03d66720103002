/*
 * Login screen in one of two modes: type 1 for password and type 2 for an SMS code. The mode picks
 * which widgets are visible and how the shared input field behaves. Code mode requests a signed
 * SMS code and runs a 60-second countdown on the button. The login button checks the agreement
 * box, the phone number and the input, then sends the login. On success it saves the returned
 * token, starts a user-info request, opens MainActivityHH and finishes the host activity.
 */
package com.bellelia.ymgw.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.MainActivity;
import com.bellelia.ymgw.MainActivityHH;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.activity.LoginActivityHH;
import com.bellelia.ymgw.bean.UserInfo;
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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

@SuppressLint("ValidFragment")
public class LoginFragment extends Fragment implements View.OnClickListener {
    View view;
    ImageView passwordImg, codeImg;
    EditText codeAndPswEt, phoneEt;
    TextView getCodeTv;
    TextView login;
    int type = 1;// 2、验证码登录  1、密码登录
    /**
     * Created only by the one-argument constructor.
     */
    private TimeCount time;

    public LoginFragment() {

    }

    public LoginFragment(int type) {
        this.type = type;
        // Counts down 60 seconds, ticking once per second.
        time = new TimeCount(60000, 1000);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_login, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        // Looks up views through the view field, which onCreateView sets to the same inflated view
        // before calling init.
        phoneEt = this.view.findViewById(R.id.phone_et);
        codeImg = this.view.findViewById(R.id.code_img);
        passwordImg = this.view.findViewById(R.id.password_img);
        codeAndPswEt = this.view.findViewById(R.id.code_and_password_et);
        getCodeTv = this.view.findViewById(R.id.get_code_tv);
        login = this.view.findViewById(R.id.login);
        getCodeTv.setOnClickListener(this);
        login.setOnClickListener(this);
        //2、验证码登录  1、密码登录
        if (type == 2) { //验证码登录
            codeImg.setVisibility(View.VISIBLE);
            getCodeTv.setVisibility(View.VISIBLE);
            passwordImg.setVisibility(View.GONE);
            codeAndPswEt.setHint("验证码");
            // Code mode shows the typed characters. Password mode below masks them.
            codeAndPswEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        } else { //密码登录
            codeImg.setVisibility(View.GONE);
            getCodeTv.setVisibility(View.GONE);
            passwordImg.setVisibility(View.VISIBLE);
            codeAndPswEt.setHint("请输入您的登录密码");
            codeAndPswEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code_tv:
                // The label equals this idle text only while no countdown is running, because
                // onTick replaces it with seconds and onFinish restores it. This blocks a second
                // request during the 60 seconds.
                if (getCodeTv.getText().toString().equals("获取验证码")) {
                    String phone = phoneEt.getText().toString();
                    // Only the length is checked: any 11 characters pass.
                    if (phone.length() != 11) {
                        DialogUtil.tips(getActivity(), "手机格式错误", "知道了");
                        return;
                    }
                    // The countdown starts before the request is sent and keeps running if the
                    // request fails.
                    time.start();//开始计时
                    getCode(phone);
                }
                break;
            case R.id.login:
                //点击登录按钮，判断协议勾选框是否勾选、手机号格式是否正确、密码加密后提交
                if (ActivityUtils.isFastClick()) {
                    // The agreement checkbox is a static field of LoginActivityHH, so that
                    // activity must have set it before a login click.
                    if (LoginActivityHH.checkBox.isChecked()) {
                        if (StringUtil.isEmpty(phoneEt.getText().toString())) {
                            DialogUtil.tips(getActivity(), "请输入手机号", "知道了");
                            return;
                        }
                        if (phoneEt.getText().toString().length() != 11) {
                            DialogUtil.tips(getActivity(), "手机号格式错误", "知道了");
                            return;
                        }
                        if (StringUtil.isEmpty(codeAndPswEt.getText().toString())) {
                            if (type == 2) { //2、验证码登录  1、密码登录
                                DialogUtil.tips(getActivity(), "请输入验证码", "知道了");
                            } else {
                                DialogUtil.tips(getActivity(), "请输入密码", "知道了");
                            }
                            return;
                        }
                        String psd = "", code = "";
                        if (type == 2) { //2、验证码登录  1、密码登录
                            code = codeAndPswEt.getText().toString();
                        } else {
                            // Only one credential is filled: the password is sent as an MD5 digest
                            // of its UTF-8 text, and the unused one goes as an empty string.
                            psd = MD5Utils.MD5Encode(codeAndPswEt.getText().toString(), "utf-8");
                        }
                        // The device id comes from a static field of MainActivity, the platform is
                        // always "android", and the mode goes as "1" or "2".
                        login(MainActivity.deviceId, phoneEt.getText().toString(), "android", psd, type + "", code);
                    } else { //---------------未勾选框判断
                        DialogUtil.tips(getActivity(), "需要同意《用户服务协议》和《隐私保护政策》", "知道了");
                    }
                }
                break;

        }
    }

    /*
     * 计时器
     * */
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
            // Called once per second with the time left; for example 42500 ms shows as "42s" by
            // integer division.
            getCodeTv.setClickable(false);
            getCodeTv.setText(millisUntilFinished / 1000 + "s");
        }
    }

    /*
     * 获取验证码
     * */
    private void getCode(String phone) {
        //sign=MD5(MD5(phone + 盐1) + 盐2)
        HttpUtils.getInstance().create(ApiService.class).getSignSmsCode(phone, MD5Utils.MD5Encode(MD5Utils.MD5Encode(phone + "SIGN_SALT_1", "utf-8") + "SIGN_SALT_2", "utf-8")).enqueue(new RequestCallBack<BaseRespone>() {
            // The code request signs the phone number as MD5 of (MD5 of phone plus a first fixed
            // string) plus a second fixed string. A successful reply needs no handling, since the
            // user just types the code.
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // Shows the failure message as a toast, but the countdown is not stopped.
                ToastUtil.ToastMsgShort(getActivity(), t.getMessage());
            }
        });
    }

    /*
     * 登录接口
     * */
    private void login(String deviceId, String phone, String platformNo, String password, String loginType, String code) {
        HttpUtils.getInstance().create(ApiService.class).login(deviceId,
                phone,
                platformNo,
                password,
                loginType,
                code).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    // The data field is read as JSON text, and its msg entry is taken as the login
                    // token. If msg is missing, the JSONException is caught, only its trace is
                    // printed, and the screen stays open.
                    JSONObject jsonObject = new JSONObject(response.body().getData() + "");
                    String msg = jsonObject.getString("msg");
                    // Saved under the same PERSONAL_TOKEN key that the order screens read for
                    // their requests.
                    SPUtils.put(getActivity(),"PERSONAL_TOKEN",msg);
                    // Sent before the activity finishes, and its reply is saved later through the
                    // application context.
                    getUserInfoByToken(msg);
                    startActivity(new Intent().setClass(getActivity(), MainActivityHH.class));
                    // Closes the login screen so back navigation from MainActivityHH does not
                    // return to it.
                    getActivity().finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // Shows the failure message in a dialog whose button does nothing more than close
                // it.
                DialogUtil.queren(getActivity(), t.getMessage(), "知道了", new OutListener() {
                    @Override
                    public void out() {

                    }
                });
            }
        });
    }
    /*
    * 根据登陆token获取相关信息
    * */
    private void getUserInfoByToken(String token) {
        // the screen finishes before the reply comes, so the reply is saved through the application
        final Context context = getActivity().getApplicationContext();
        // The token is passed directly, not read back from storage.
        HttpUtils.getInstance().create(ApiService.class).selectCounselorByToken(token).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                UserInfo userInfo = gson.fromJson(response.body().getData() + "", UserInfo.class);
                if (userInfo != null) {
                    // Saves the user's id and invite code. The invite code is stored as a String
                    // through concatenation, so a null value is stored as "null".
                    SPUtils.put(context, "ID", userInfo.getData().getId());
                    SPUtils.put(context, "INVITECODE", userInfo.getData().getInviteCode() + "");

                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

}
