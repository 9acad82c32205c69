/*
 * Turns OkHttp's Callback into a typed JSON callback. onResponse checks the HTTP status, reads and
 * logs the body, and parses it with Gson into the bean class named by the subclass's type
 * argument. On success it posts onSuccess through OkHttpUtil.handler. Failures call onFailure
 * directly on the thread running onResponse.
 */
package com.syvotix.tv.okhttp;

import com.syvotix.network.util.LogUtil;
import com.syvotix.tv.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class JsonCallback<T extends BaseBean> implements Callback {

    public abstract void onSuccess(T bean);

    @Override
    public abstract void onFailure(Call call, IOException e);

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // A non-2xx response or a body that is not JSON goes to onFailure.
        if (!response.isSuccessful()) {
            // The body is never read on this path, so it is closed here to release the connection.
            response.close();
            onFailure(call, new IOException("response is failed, and the code is : " + response.code()));
            return;
        }
        Gson gson = new Gson();
        // string() consumes and closes the body, so it can be read only once.
        String json = response.body().string();
        LogUtil.e("okHttp:onResponse:" + json);
        final T bean;
        try {
            bean = gson.fromJson(json, getTypeAuto());
        } catch (JsonParseException e) {
            onFailure(call, new IOException(e));
            return;
        }

        OkHttpUtil.handler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(bean);
            }
        });
    }

    // Bean class taken from the type argument of the anonymous subclass
    private Class<T> getTypeAuto() {
        // Works only for a subclass that names a concrete bean type, as in new
        // JsonCallback<GetCrsVoiceList>() {}. A generic or raw subclass makes one of these casts
        // fail.
        ParameterizedType pt = (ParameterizedType) getClass().getGenericSuperclass();
        return (Class<T>) pt.getActualTypeArguments()[0];
    }
}
