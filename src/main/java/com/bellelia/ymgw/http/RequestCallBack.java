package com.bellelia.ymgw.http;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * code 为 0 时 onSuccess，其余（含网络错误）onFailure，message 为服务端的 msg
 */
public abstract class RequestCallBack<T> implements Callback<T> {

    public abstract void onSuccess(Call<T> call, Response<T> response);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (!response.isSuccessful() || body == null) {
            onFailure(call, new Throwable("网络错误：" + response.code()));
        } else if (body instanceof BaseRespone && ((BaseRespone) body).getCode() != 0) {
            onFailure(call, new Throwable(((BaseRespone) body).getMsg()));
        } else {
            onSuccess(call, response);
        }
    }
}
