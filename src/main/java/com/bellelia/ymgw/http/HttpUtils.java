package com.bellelia.ymgw.http;

import android.os.Handler;
import android.os.Looper;

import com.bellelia.ymgw.utils.BaseUrl;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 网络请求：Retrofit，返回体转成 BaseRespone，回调在主线程
 */
public class HttpUtils {
    private static Retrofit retrofit;

    public static synchronized Retrofit getInstance() {
        if (retrofit == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(BaseUrl.BASE_URL)
                    .client(new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build())
                    .addConverterFactory(new Converter.Factory() {
                        @Override
                        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                            return type == BaseRespone.class ? RESPONSE : null;
                        }
                    })
                    .callbackExecutor(handler::post)
                    .build();
        }
        return retrofit;
    }

    private static final Converter<ResponseBody, BaseRespone> RESPONSE = body -> {
        String json = body.string();
        JsonObject o = new JsonParser().parse(json).getAsJsonObject();
        JsonElement code = o.get("code");
        JsonElement msg = o.get("msg");
        return new BaseRespone(code == null || code.isJsonNull() ? -1 : code.getAsInt(),
                msg == null || msg.isJsonNull() ? "" : msg.getAsString(), json);
    };
}
