/*
 * An OkHttp interceptor that copies each outgoing request, sets the stored token and the app
 * version name as headers, then passes it on. header replaces any existing value with the same
 * name instead of adding a second one.
 */
package com.syvotix.tv.custom;

import com.syvotix.tv.BuildConfig;
import com.syvotix.tv.util.SpHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 每个请求带上登录token和应用版本，服务器据token判断登录是否失效
 */
public class HeadInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("token", SpHelper.getToken())
                .header("version", BuildConfig.VERSION_NAME)
                .build();
        return chain.proceed(request);
    }
}
