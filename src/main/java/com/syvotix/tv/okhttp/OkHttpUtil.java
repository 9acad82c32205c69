/*
 * Static helpers that own one shared OkHttpClient and send asynchronous GET, form POST and
 * multipart POST requests through it. init must run before any request, since it builds the client
 * with HeadInterceptor followed by a body-level logging interceptor. Responses arrive on OkHttp's
 * threads; the public handler lets callbacks such as JsonCallbackNew post work back to the thread
 * that created it.
 */
package com.syvotix.tv.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;

import com.syvotix.tv.bean.PracticeStatusBean;
import com.syvotix.tv.custom.HeadInterceptor;
import com.syvotix.tv.custom.ParamsUtil;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpUtil {

    private static final String TAG = "OkHttpUtil";
    private static OkHttpClient okHttpClient;
    /**
     * Created when the class is first loaded, so it is bound to that thread's Looper, which must
     * exist at that point.
     */
    public static Handler handler = new Handler();
    public static Context mContext;

    public static void init(Context context) {
        mContext = context;
        /**打印请求日志*/
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        Log.d("Retrofit", "Retrofit==>Message:" + message);
                    }
                }
        );
        // BODY level logs the full headers and bodies of each exchange.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Interceptors run in the order added, so the logger sees each request as HeadInterceptor
        // passes it on.
        okHttpClient = new OkHttpClient().newBuilder()
                .addInterceptor(new HeadInterceptor())
                .addInterceptor(loggingInterceptor)
                .build();
    }

    public static OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }


    /**
     * 旧接口（ashx）的GET请求，与UploadActivity提交录音是同一个地址
     */
    public static void get(Map<String, String> params, Callback callback) {
        // The base URL already carries a query, so map2String's leading & joins the extra
        // parameters onto it.
        getCustom("http://www.tvapp.example/ECI/ashxapi/IES_Base.ashx?AppKey=APP_KEY_PLACEHOLDER", params, callback);
    }

    public static void getCustom(String url, Map<String, String> params, Callback callback) {
        // The URL must already contain '?', since the parameters are appended starting with &.
        Request request = new Request.Builder().url(url + map2String(params)).build();
        okHttpClient.newCall(request).enqueue(callback);
    }

    public static void postMultipart(String url, Map<String, String> params, Parcelable[] practiceStatuses, Callback callback) {
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        if (params != null) {
            for (String key : params.keySet()) {
                bodyBuilder.addFormDataPart(key, params.get(key));
            }
        }
        // The signature covers only the params map, added after its fields.
        bodyBuilder.addFormDataPart("sign", ParamsUtil.getSign(params));
        if (practiceStatuses != null) {
            for (int i = 0; i < practiceStatuses.length; i++) {
                // Every element must be a PracticeStatusBean or the cast throws; entries with no
                // recorded file are skipped, with a toast only in debug builds.
                PracticeStatusBean statusBean = (PracticeStatusBean) practiceStatuses[i];
                File file = statusBean.getRecordFile();
                if (file == null) {
                    if (AppUtils.isAppDebug())
                        ToastUtils.showShort("第" + (i + 1) + "个文件缺失，请重新录制");
                    continue;
                }
                // Each file's name serves as both the part name and the file name.
                bodyBuilder.addFormDataPart(file.getName(), file.getName(), RequestBody.create(MediaType.parse("application/json; charset=utf-8"), file));
            }
        }

        Request request = new Request.Builder()
                .url(url)
                .post(bodyBuilder.build())
                .build();
        okHttpClient.newCall(request).enqueue(callback);

    }

    /**
     * @param url      请求的地址
     * @param params   请求的参数
     * @param callback 业务逻辑回调
     */
    public static void postCustom(String url, Map<String, String> params, Callback callback) {
        RequestBody requestBody;
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (String key : params.keySet()) {
                builder.add(key, params.get(key));
            }
        }
        // sign is computed from the caller's params before appid is added, so appid is not part of
        // the signature input.
        requestBody = builder.add("sign", ParamsUtil.getSign(params))
                .add("appid", "YOUR_APP_ID").build();

        Request request = new Request.Builder().post(requestBody).url(url).build();
        okHttpClient.newCall(request).enqueue(callback);
    }


    /**
     * 为get请求添加参数
     */
    public static String map2String(Map<String, String> params) {
        if (params == null) {
            return "";
        } else {
            StringBuffer sb = new StringBuffer();
            // Values are not URL-encoded; {a=1, b=2} gives "&a=1&b=2", in the map's own iteration
            // order.
            for (String k : params.keySet()) {
                sb.append("&" + k + "=" + params.get(k));
            }
            return sb.toString();
        }

    }
}
