/*
 * Shows the signed-in user's profile, balance, verification state and unread-message badge, and
 * routes taps on its rows to login, verification, pay-password, account, withdrawal, settings and
 * message screens. Four independent Retrofit requests refresh the data from onStart and whenever
 * the fragment becomes visible, each sending the token stored under "PERSONAL_TOKEN". Their
 * callbacks fill the views and set the hasPayPassword and hasAccount flags and the static userInfo
 * and name. The click handlers then read those flags, the verification label's text and the stored
 * token to choose a screen. The support line row asks for the CALL_PHONE permission before it
 * shows a call dialog.
 */
package com.bellelia.ymgw.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.activity.CashWithdrawalListActivity;
import com.bellelia.ymgw.activity.LoginActivityHH;
import com.bellelia.ymgw.activity.MyMessageListActivity;
import com.bellelia.ymgw.activity.RealNameActivity;
import com.bellelia.ymgw.activity.SelPayPasswordActivity;
import com.bellelia.ymgw.activity.SelectAccountActivity;
import com.bellelia.ymgw.activity.SetPayPasswordActivity;
import com.bellelia.ymgw.activity.SettingActivity;
import com.bellelia.ymgw.activity.WebActivity;
import com.bellelia.ymgw.bean.AccountBean;
import com.bellelia.ymgw.bean.DataBean;
import com.bellelia.ymgw.bean.UserInfo;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.MyOnClickListener;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.DialogUtil;
import com.bellelia.ymgw.utils.GlideLoadUtils;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.StringUtil;
import com.bellelia.ymgw.utils.ToastUtil;
import com.bellelia.ymgw.view.CircleImageView;

import io.reactivex.annotations.NonNull;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class MyFragmentHH extends Fragment {

    /**
     * The view fields are bound in init and written by the request callbacks, so init must run
     * before any response arrives.
     */
    CircleImageView myHeader;
    TextView username;
    TextView phone;
    TextView priceTv;
    TextView whetherIdCardTv;
    TextView number;
    /**
     * Matched in onRequestPermissionsResult, so that only this fragment's phone-permission request
     * opens the call dialog.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;
    /**
     * Static, so every instance and any other class share it; it is replaced on each successful
     * profile response and stays null until the first one.
     */
    public static UserInfo userInfo;
    /**
     * Holds the real name, else the nickname, from the last profile response, and is reset to ""
     * when no name is found or the request fails.
     */
    public static String name = "";


    /**
     * Starts false and is set only by verifyPayPasswordIsNull's success path, so a tap before that
     * response treats the user as having no pay password.
     */
    boolean hasPayPassword = false;
    /**
     * Starts false and is set only when getUserBankCards succeeds; failures keep the last value.
     */
    boolean hasAccount = false;


    public MyFragmentHH() { }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_myhh, container, false);
        // Binds the views and listeners before the view is returned, ahead of onStart, whose
        // callbacks write to these views.
        init(view);
        return view;
    }


    private void init(View view) {
        number = view.findViewById(R.id.number);
        whetherIdCardTv = view.findViewById(R.id.whether_id_card_tv);
        priceTv = view.findViewById(R.id.price_tv);
        myHeader = view.findViewById(R.id.my_header);
        username = view.findViewById(R.id.username);
        phone = view.findViewById(R.id.phone);
        view.findViewById(R.id.my_detail_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The wallet checks run in a fixed order: no stored token opens login; the unverified
        // label opens RealNameActivity; no pay password opens SetPayPasswordActivity; no account
        // opens SelectAccountActivity; otherwise the withdrawal web page opens. For example, with
        // a token, a verified label, hasPayPassword true and hasAccount false, the user lands on
        // SelectAccountActivity with "back" set to "no".
        view.findViewById(R.id.my_wallet_cl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityUtils.isFastClick()) {
                    if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                        startActivity(new Intent(getActivity(), LoginActivityHH.class));
                    } else {
                        // The label text stands in for the verification state: it matches only
                        // after getUserInfoByToken has written the literal it uses when
                        // getIsIdentification() returns 1.
                        if (whetherIdCardTv.getText().toString().equals("未认证")) {
                            startActivity(new Intent().putExtra("tixian", "tixian").setClass(getActivity(), RealNameActivity.class));
                        } else {
                            if (hasPayPassword) {
                                if (hasAccount) {
                                    // Reads the token again and appends it to the page URL as a
                                    // query parameter, so the web page gets the session the
                                    // fragment is using.
                                    startActivity(new Intent().putExtra("title", "提现").putExtra("url", "https://app.example/drawMoney/drawings.html?token=" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", "")).setClass(getActivity(), WebActivity.class));
                                } else {
                                    startActivity(new Intent().putExtra("tixian", "tixian").putExtra("back", "no").setClass(getActivity(), SelectAccountActivity.class));
                                }
                            } else {
                                startActivity(new Intent().putExtra("tixian", "tixian").setClass(getActivity(), SetPayPasswordActivity.class));
                            }
                        }

                    }
                }
            }
        });
        // Unlike the wallet row, this one skips the token check and depends only on the
        // verification label.
        view.findViewById(R.id.my_account_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityUtils.isFastClick()) {
                    if (whetherIdCardTv.getText().toString().equals("未认证")) {
                        startActivity(new Intent().putExtra("tixian", "tixian").setClass(getActivity(), RealNameActivity.class));
                    } else {
                        startActivity(new Intent().putExtra("back", "no").setClass(getActivity(), SelectAccountActivity.class));
                    }
                }
            }
        });
        // Opens the screen for changing an existing pay password or for setting a new one, based
        // on the last verifyPayPasswordIsNull result.
        view.findViewById(R.id.my_password_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityUtils.isFastClick()) {
                    if (hasPayPassword) {
                        startActivity(new Intent().setClass(getActivity(), SelPayPasswordActivity.class));
                    } else {
                        startActivity(new Intent().setClass(getActivity(), SetPayPasswordActivity.class));
                    }
                }
            }
        });

        view.findViewById(R.id.my_tixian_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().setClass(getActivity(), CashWithdrawalListActivity.class));
                }
            }
        });

        // Without a token this opens login; with one it opens verification only while the label
        // shows the unverified literal, otherwise it shows a toast.
        view.findViewById(R.id.my_rz_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityUtils.isFastClick()) {
                    if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                        startActivity(new Intent(getActivity(), LoginActivityHH.class));
                    } else {
                        if (whetherIdCardTv.getText().toString().equals("未认证")) {
                            startActivity(new Intent().setClass(getActivity(), RealNameActivity.class));
                        } else {
                            ToastUtil.ToastMsgLong(getActivity(), "已认证");
                        }
                    }
                }
            }
        });

        view.findViewById(R.id.kefu_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityUtils.isFastClick()) {
                    // From API 23, CALL_PHONE is a runtime permission, so the dialog opens only
                    // from onRequestPermissionsResult once it is granted; older versions grant it
                    // at install and show the dialog straight away.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
                        requestPermissions(permissions, PERMISSION_REQUEST_CODE);
                    } else {
                        // Confirming starts ACTION_CALL, which dials at once rather than opening
                        // the dialer, which is why CALL_PHONE is needed.
                        DialogUtil.callPhone(getActivity(), "呼叫客服"+"\n"+"000-00000000", new MyOnClickListener() {
                            @Override
                            public void onClick() {
                                //拨打客服电话
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + "000-00000000"));
                                startActivity(intent);
                            }
                        });

                    }
                }
            }
        });
        view.findViewById(R.id.setting_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityUtils.isFastClick()) {
                    if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                        startActivity(new Intent(getActivity(), LoginActivityHH.class));
                    } else {
                        startActivity(new Intent(getActivity(), SettingActivity.class));
                    }
                }
            }
        });

        // Despite the view id, this opens the message list, after the usual token check.
        view.findViewById(R.id.yaoqing_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityUtils.isFastClick()) {
                    if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                        startActivity(new Intent(getActivity(), LoginActivityHH.class));
                    } else {
                        startActivity(new Intent(getActivity(), MyMessageListActivity.class));
                    }
                }
            }
        });
    }


    /**
     * Fetches the profile for the stored token and either fills the header views or, when the
     * response yields no user or no name, clears the stored tokens so that later taps go to login.
     */
    private void getUserInfoByToken() {
        HttpUtils.getInstance().create(ApiService.class).selectCounselorByToken("" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The payload is parsed from the string form of getData(), which is why the code
                // prepends "" before handing it to Gson.
                userInfo = new Gson().fromJson("" + response.body().getData(), UserInfo.class);
                if (userInfo != null) {
                    // A value of 1 writes the label that the wallet, account and verification rows
                    // compare against; any other value marks the user as verified.
                    if (userInfo.getData().getIsIdentification() == 1) {
                        whetherIdCardTv.setText("未认证");
                    } else {
                        whetherIdCardTv.setText("已认证");
                    }
                    // The phone number is also saved under "PHONE", and an empty one overwrites
                    // the stored value with "" so no stale number remains.
                    if (!StringUtil.isEmpty(userInfo.getData().getPhone())) {
                        SPUtils.put(getActivity(), "PHONE", userInfo.getData().getPhone() + "");
                        phone.setText(userInfo.getData().getPhone());
                    } else {
                        SPUtils.put(getActivity(), "PHONE", "");
                        phone.setText("");
                    }
                    // Falls back from the real name to the nickname; when both are empty, the
                    // session is treated as logged out and both tokens are cleared.
                    if (!StringUtil.isEmpty(userInfo.getData().getName())) {
                        username.setText(userInfo.getData().getName());
                        name = userInfo.getData().getName();
                    } else {
                        if (!StringUtil.isEmpty(userInfo.getData().getNickname())) {
                            username.setText(userInfo.getData().getNickname());
                            name = userInfo.getData().getNickname();
                        } else {
                            username.setText("未登录");
                            phone.setText("");
                            name = "";
                            SPUtils.put(getActivity(), "PERSONAL_TOKEN", "");
                            SPUtils.put(getActivity(), "IMTOKEN", "");
                        }
                    }
                    // String concatenation shows the balance in Java's default numeric format.
                    priceTv.setText(userInfo.getData().getBalance() + "");
                    SPUtils.put(getActivity(), "AVATAR", userInfo.getData().getAvatar() + "");

                    GlideLoadUtils.getInstance().glideLoadAvatar(getActivity(), userInfo.getData().getAvatar(), myHeader);
                } else {
                    // A response that parses to null also ends the session, the same as a user
                    // with no name.
                    SPUtils.put(getActivity(), "PERSONAL_TOKEN", "");
                    SPUtils.put(getActivity(), "IMTOKEN", "");
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                username.setText("未登录");
                phone.setText("");
                name = "";
                // a network error or timeout keeps the stored login; a refused token logs out
                if (!(t instanceof IOException)) {
                    SPUtils.put(getActivity(), "PERSONAL_TOKEN", "");
                    SPUtils.put(getActivity(), "IMTOKEN", "");
                }
                // Resets the balance and loads an empty avatar path so that no figure or picture
                // from the previous user remains.
                priceTv.setText("0.0");
                GlideLoadUtils.getInstance().glideLoadAvatar(getActivity(), "", myHeader);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The four requests are independent, and their responses can arrive in any order; click
        // handlers read whatever flags and label text are present at tap time.
        getUserInfoByToken();
        verifyPayPasswordIsNull();
        getUserBankCards();
        getMessageReadStatusNum();   //获取消息未读数量
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes again when the fragment is marked visible, so onStart and a visibility change
        // together can send each request twice; the callbacks simply overwrite the views and
        // flags.
        if (isVisibleToUser) {
            getUserInfoByToken();
            verifyPayPasswordIsNull();
            getUserBankCards();
            getMessageReadStatusNum();   //获取消息未读数量
        }
    }

    /**
     * Asks whether a pay password is missing; the flag changes only when the nested JSON parses,
     * and a failed call or parse keeps the previous value.
     */
    private void verifyPayPasswordIsNull() {
        HttpUtils.getInstance().create(ApiService.class).verifyPayPasswordIsNull("" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    JSONObject jsonObject = new JSONObject("" + response.body().getData());
                    String data = jsonObject.getString("data");
                    // An inner "data" of "1" means no pay password; any other string, for example
                    // "0", sets hasPayPassword to true.
                    if (data.equals("1")) {
                        hasPayPassword = false;
                    } else {
                        hasPayPassword = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }


    private void getUserBankCards() {
        HttpUtils.getInstance().create(ApiService.class).getUserBankCards("" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                AccountBean accounts = new Gson().fromJson("" + response.body().getData(), AccountBean.class);
                // An account counts as present only when the list is non-null and has at least one
                // entry; an empty list clears the flag.
                if (accounts.getData() != null && accounts.getData().size() > 0) {
                    hasAccount = true;
                } else {
                    hasAccount = false;
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });

    }


    /**
     * Fetches the unread-message count and shows it as a badge on the number view.
     */
    private void getMessageReadStatusNum() {
        HttpUtils.getInstance().create(ApiService.class).getMessageReadStatusNum("" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Logs the raw payload under the "retrofit" tag before it is parsed.
                Log.i("retrofit","-----------------------------------------------"+response.body().getData());
                DataBean dataBean = new Gson().fromJson("" + response.body().getData(), DataBean.class);
                // A count of 3 shows "3" and makes the badge visible; zero or less hides it with
                // GONE so that it takes no layout space.
                if (dataBean.getData() > 0) {
                    number.setText(dataBean.getData() + "");
                    number.setVisibility(View.VISIBLE);
                } else {
                    number.setText("");
                    number.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });

    }


    /**
     * 动态授权回调
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, hence the length check; a
        // denial or another request code does nothing.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //授权后弹出拨号确认框
            DialogUtil.callPhone(getActivity(), "呼叫客服"+"\n"+"000-00000000", new MyOnClickListener() {
                @Override
                public void onClick() {
                    //拨打客服电话
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + "000-00000000"));
                    startActivity(intent);
                }
            });
        }
    }


}
