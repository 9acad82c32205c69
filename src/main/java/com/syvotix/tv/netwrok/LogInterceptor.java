/*
 * Logs each request's method and URL, and each response's code and body, at debug level.
 */
package com.syvotix.tv.netwrok;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 打印请求与响应，响应体只是预读，调用方仍可读取
 */
public class LogInterceptor implements Interceptor {
    private static final String TAG = "LogInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // peekBody copies up to 1 MiB of the body without consuming it, so later code still reads
        // the full response; larger bodies appear cut off in the log.
        Log.d(TAG, "<-- " + response.code() + " " + request.url() + " " + response.peekBody(1024 * 1024).string());
        return response;
    }
}
