package com.bellelia.ymgw.utils;

import android.content.Context;

import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.bean.UserInfo;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.GetUserCallbackListener;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the signed-in user's info with the stored token.
 */
public class UserUtils {

    /**
     * Fetches the user's info, refreshes the stored "ID" and "INVITECODE" and hands the info to
     * listener. A failed request or an empty reply does not call the listener.
     */
    public void getUserInfoByToken(final Context context, final GetUserCallbackListener listener) {
        HttpUtils.getInstance().create(ApiService.class)
                .getUserInfoByToken(SPUtils.get(context, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        UserInfo userInfo = new Gson().fromJson("" + response.body().getData(), UserInfo.class);
                        if (userInfo == null || userInfo.getData() == null) {
                            return;
                        }
                        SPUtils.put(context, "ID", "" + userInfo.getData().getId());
                        SPUtils.put(context, "INVITECODE", "" + userInfo.getData().getInviteCode());
                        if (listener != null) {
                            listener.getUser(userInfo);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                    }
                });
    }
}
