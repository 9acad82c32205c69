/*
 * Base OkHttp callback that turns a JSON reply into a typed bean and calls onSuccess or onFailed
 * through OkHttpUtil.handler instead of on OkHttp's worker thread. A successful body is parsed
 * twice: first as BaseBeanNew to read the error code, then, for code 0, as the subclass's type
 * argument. Code -101 clears the saved token and opens the login screen unless that screen is
 * already on top; that branch calls neither callback.
 */
package com.syvotix.tv.okhttp;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.syvotix.tv.R;
import com.syvotix.tv.TvApp;
import com.syvotix.tv.activity.LoginAccountActivityNew;
import com.syvotix.tv.bean.BaseBeanNew;
import com.syvotix.tv.util.SpHelper;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.net.ConnectException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class JsonCallbackNew<T> implements Callback {

    private static final String LOGIN_NAME = LoginAccountActivityNew.class.getName();

    @Override
    public void onFailure(final Call call, final IOException e) {

        /**回到主thread*/
        OkHttpUtil.handler.post(new Runnable() {
            @Override
            public void run() {
                // Connection failures get a message asking to check the network; every other
                // IOException gets a generic one.
                if (e instanceof ConnectException)
                    onFailed(call, new IOException("网络异常，请检查网络"));
                else
                    onFailed(call, new IOException("网络请求异常"));
            }
        });
    }

    @Override
    public void onResponse(final Call call, final Response response) throws IOException {
        /**失败*/
        if (!response.isSuccessful()) {
            // Closing frees the connection; the status code read later inside the posted task is
            // still there after close.
            response.close();
            /**调用主thread 的callback中的回调方法*/
            OkHttpUtil.handler.post(new Runnable() {
                @Override
                public void run() {
                    onFailed(call, new IOException("response is failed, and the code is : " + response.code()));
                }
            });
            return;
        }

        /**成功后是否需要转换成javaBean*/
        final Gson gson = new Gson();
        if (response.body() != null) {
            // string() reads the whole body once, so the text is kept and reused for both Gson
            // passes.
            String json = response.body().string();

            final BaseBeanNew baseBean = gson.fromJson(json, BaseBeanNew.class);
            if (baseBean.getErrorCode() == 0) {
                //处理业务逻辑判断
                final T bean = gson.fromJson(json, getTypeAuto());
                /**回到主线程*/
                OkHttpUtil.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess(bean);
                    }
                });
            } else if (baseBean.getErrorCode() == -101) {//需要重新登录
                // The check keeps repeated -101 replies from stacking login screens while one is
                // already showing.
                if (!isLoginPageOnTop()) {
                    ToastUtils.showShort(TvApp.mContext.getResources().getString(R.string.relogin));
                    gotoLoginPage();
                }
            } else {
                OkHttpUtil.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The server's msg text becomes the failure message.
                        onFailed(call, new IOException(baseBean.getMsg()));
                    }
                });
            }
        } else
            OkHttpUtil.handler.post(new Runnable() {
                @Override
                public void run() {
                    onFailed(call, new IOException("The json result is bad !"));
                }
            });
    }


    /**
     * 必须要重写的方法<br>
     * 以便于处理一些业务逻辑
     *
     * @param call    http请求对象
     * @param failure 异常对象
     */
    abstract public void onFailed(final Call call, final IOException failure);

    /**
     * 服务器返回数据后处理业务逻辑的方法
     *
     * @param result 服务器的数据模型
     */
    abstract public void onSuccess(final T result);

    /**
     * 通过反射获取到该类的泛型类型
     */
    private Class<T> getTypeAuto() {
        // Works only when the instance comes from a class whose direct superclass is
        // JsonCallbackNew with a concrete class argument, such as an anonymous JsonCallbackNew<X>
        // subclass; a raw or non-class argument throws ClassCastException.
        return (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /**
     * 清除本地token 跳转到登陆界面
     */
    private void gotoLoginPage() {
        SpHelper.saveToken("");
        Intent intent = new Intent();
        intent.setClass(TvApp.mContext, LoginAccountActivityNew.class);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TvApp.mContext.startActivity(intent);
    }

    /**
     * 判断当前栈顶的Activity是否为登录界面
     */
    private boolean isLoginPageOnTop() {
        ComponentName componentInfo;
        try {
            ActivityManager am = (ActivityManager) TvApp.mContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            componentInfo = taskInfo.get(0).topActivity;
        } catch (Exception e) {
            // Any failure here, such as no task being returned, counts as not on top, so the login
            // page is opened.
            return false;
        }
        return componentInfo.getClassName().equals(LOGIN_NAME);
    }
}
