/*
 * Fetches ad descriptions from the ad server through one shared Volley queue and turns them into
 * listener callbacks, exposure pings and cached material files. Each public load method builds an
 * address with getActualRequestAddress and sends it through addRequest. The parser it names
 * rewrites reserved JSON keys, maps the "ad" member to Ad, reports to the caller, and then fires
 * exposure requests through adsExposure. Boot and start-up ads also compare the returned material
 * with files on disk, deleting stale ones and queuing copies or downloads on BootDownloadManager
 * or DownloadControl. The instance is the header listener for every request sent through
 * addRequest, supplying cookies and user agents per id.
 */
package tv.huan.ad.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.huan.ad.bean.Ad;
import tv.huan.ad.bean.AdBootInfo;
import tv.huan.ad.bean.AdContentStyle;
import tv.huan.ad.bean.Constants;
import tv.huan.ad.bean.Content;
import tv.huan.ad.bean.Ldp;
import tv.huan.ad.bean.Pvtpm;
import tv.huan.ad.boot.download.BootDownloadInfo;
import tv.huan.ad.boot.download.BootDownloadManager;
import tv.huan.ad.boot.download.BootDownloadRunnable;
import tv.huan.ad.boot.download.CopyFileRunnable;
import tv.huan.ad.db.manager.AdDBManagerImpl;
import tv.huan.ad.download.service.DownloadControl;
import tv.huan.ad.sdk.HuanAD;
import tv.huan.ad.util.AppUtils;
import tv.huan.ad.util.CookieUtils;
import tv.huan.ad.util.FileUtils;
import tv.huan.ad.util.Futils;
import tv.huan.ad.util.Log;
import tv.huan.ad.util.ShareConfig;
import tv.huan.ad.util.StorageUtils;
import tv.huan.ad.util.UaUtils;
import tv.huan.ad.view.IAdContentLoad;

/**
 * Kept as a process-wide singleton so that ad, exposure and image traffic share one request queue
 * and one download controller. It implements the header callbacks so that each AdsRequest can ask
 * it for cookies and a user agent keyed by id.
 */
public final class HuanAdsManager implements AdsHeaderListener {

    private static final String TAG = "HuanAdsManager";

    /**
     * Created lazily by the first getInstance call; the contexts passed to later calls are
     * ignored.
     */
    private static HuanAdsManager huanAdsManager;

    /**
     * Built once in the constructor from the application context and shared by every ad, exposure
     * and image request made here.
     */
    private RequestQueue mRequestQueue;

    /**
     * Always the application context, because the constructor converts whatever it receives, so
     * the static singleton does not hold on to an Activity.
     */
    private Context context;

    /**
     * Created on the first addDownLoadTask call and reused for every later material download.
     */
    private DownloadControl mControl;

    /**
     * Static, and replaced with a new weak reference on every getActivity call.
     */
    private static WeakReference<Activity> activity;

    /**
     * Rebuilds the weak reference from the stored context on each call and returns its referent,
     * which is non-null only when that context is an Activity instance.
     */
    public final synchronized Activity getActivity() {
        activity = new WeakReference<>(context instanceof Activity ? (Activity) context : null);
        return activity.get();
    }

    private HuanAdsManager(Context context) {
        this.context = context.getApplicationContext();
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    /**
     * The method is synchronized and also double-checks inside a class lock, so the object is
     * built exactly once. Only the first caller's context is used, and every later call returns
     * the same instance whatever context it passes.
     */
    public synchronized static HuanAdsManager getInstance(Context context) {
        if (huanAdsManager == null) {
            synchronized (HuanAdsManager.class) {
                if (huanAdsManager == null) {
                    huanAdsManager = new HuanAdsManager(context);
                }
            }
        }
        return huanAdsManager;
    }

    private void addRequest(int method, String url, Response.Listener<String> listener,
                           Response.ErrorListener errorListener, String adLog) {
        // Every ad, exposure and material request passes through here: the listeners are wrapped
        // in an AdsRequest tagged with adLog (always the ad id in this class), and this object is
        // registered as its header source before the request is queued.
        AdsRequest adsRequest = new AdsRequest(method, url, listener, errorListener, adLog);
        adsRequest.setAdsHeaderListener(this);
        // Uses Volley's default timeout, retry count and backoff multiplier, so a failed request
        // is retried by Volley before the error listener runs.
        adsRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Enqueuing returns at once. The listeners run later, asynchronously, so no load method
        // here returns a result directly.
        mRequestQueue.add(adsRequest);
    }

    /**
     * 获取广告详细地址
     * @param lid  广告id
     * @param aoStr 广告类型
     * @return
     */
    private String getActualRequestAddress(String lid, String aoStr, String fr) {
        // Window width and height come from AppUtils as numbers and are truncated to int before
        // they are sent as w and h.
        int width = (int) AppUtils.getWindowInfo(context, AppUtils.WINDOW_WIDTH);
        int height = (int) AppUtils.getWindowInfo(context, AppUtils.WINDOW_HEIGHT);

        String address = Constants.getApiUrl();

        // The package name is cached in the shared Constants the first time it is found empty, so
        // later requests reuse it without asking AppUtils again.
        if (TextUtils.isEmpty(Constants.PKGNAME)) {
            Constants.PKGNAME = AppUtils.getPackageName(context);
        }

        // Parameters follow a single '?' and are joined with '^' rather than '&'. For example, lid
        // "L1", aoStr "img", fr "0" and a 1920x1080 window give
        // ...?ao=1^l=L1^app=<pkg>^c1=...^fr=0^adt=img^ver=...^w=1920^h=1080^mn=V_29. The
        // interactive loaders pass fr "0"; loadBootAd and getAdMaterial pass "1".
        address += "?ao=1^l=" + lid + "^app=" + Constants.PKGNAME + "^c1="
                + Constants.C1 + "^c2=" + Constants.C2
                + "^ct=" + Constants.CT
                + "^fr=" +  fr + "^adt=" + aoStr
                + "^ver=" + Constants.SERVER_VERSION + "^w=" + width + "^h="
                + height + "^mn=V_29";

        Log.e(TAG, "see the add get url-->"+address);
        return address;
    }

    /**
     * 请求广告
     * @param lid 广告id
     * @param adt 广告类型
     * @param requestAdsListener 回调
     */
    public void loadAd(final String lid, String adt,
                       final AdsListener requestAdsListener) {
        // Unlike the other loaders, this one does not test for an empty body. Any body without
        // "error:" goes to parseObject, which reports a parse failure through parseJsonError
        // rather than requestFail.
        addRequest(Request.Method.GET, getActualRequestAddress(lid, adt, "0"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A body that contains "error:" anywhere is treated as a server error and
                        // handed back verbatim as the failure message.
                        if (response.contains("error:")) {
                            requestAdsListener.requestFail(response);
                        } else {
                            parseObject(response, lid, requestAdsListener);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "请求错误-->" + error.getMessage());
                        requestAdsListener.requestFail(error.getMessage());
                    }
                }, lid);
    }

    /**
     * 角标广告位
     *
     * @param lid
     * @param adt
     * @param requestAdsListener
     */
    public void loadCornerAd(final String lid, String adt,
                       final AdsListener requestAdsListener) {
        // Empty bodies and bodies containing "error:" both go to requestFail with the raw text.
        // Otherwise parseCornerADObject calls requestSuccess only when the ad has at least one
        // content entry.
        addRequest(Request.Method.GET, getActualRequestAddress(lid, adt, "0"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response) && !response.contains("error:")) {
                            parseCornerADObject(response, lid, requestAdsListener);
                        } else {
                            requestAdsListener.requestFail(response);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "请求错误-->" + error.getMessage());
                        requestAdsListener.requestFail(error.getMessage());
                    }
                }, lid);
    }

    /**
     * 加载广告
     *
     * @param lid 广告id
     * @param adt 广告类型
     */
    public void loadAppStartAd(final String lid, String adt, final IAdMaterialCallback requestAdsListener) {
        // On success, parseAppStartAD gives the rewritten JSON text to the callback, then reports
        // exposures and queues material downloads for later start-ups. Failures wrap either the
        // raw body or the VolleyError itself.
        addRequest(Request.Method.GET, getActualRequestAddress(lid, adt, "0"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Tag", "the message==" + response);
                        if (!TextUtils.isEmpty(response) && !response.contains("error:")) {
                            parseAppStartAD(response, lid, requestAdsListener);
                        } else {
                            Log.i(TAG, "设置清除物料标记->");
                            requestAdsListener.requestFail(new Exception(response));
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "请求错误-->" + error.getMessage());
                        requestAdsListener.requestFail(error);
                    }
                }, lid);
    }

    /*
   加载视频广告
    */
    public void loadVideoAd(final String lid, String adt, final AdsRequestCallBack callBack) {
        // Video path: requestSuccess fires only when the first content entry has the video type
        // and a non-empty source. Network errors are rewrapped, so the callback receives a new
        // Exception that carries only the message, which may be null.
        addRequest(Request.Method.GET, getActualRequestAddress(lid, adt, "0"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response) && !response.contains("error:")) {
                            parseVideoObject(response, lid, callBack);
                        } else {
                            callBack.requestFail(new Exception(response));
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        android.util.Log.i(TAG, "请求错误-->" + error.getMessage());
                        callBack.requestFail(new Exception(error.getMessage()));
                    }
                }, lid);
    }

    /**
     * 固定点击类型
     *
     * @param lid
     * @param adt
     * @param callBack
     */
    public void loadFixedClickAd(final String lid, String adt, final AdsCallBack callBack) {
        // Fixed-click path: only an image-type first entry succeeds, and the callback receives a
        // click JSON string in place of the bare source URL.
        addRequest(Request.Method.GET, getActualRequestAddress(lid, adt, "0"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response) && !response.contains("error:")) {
                            parseFixedClickObject(response, lid, callBack);
                        } else {
                            callBack.requestFail(new Exception(response));
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        android.util.Log.i(TAG, "请求错误-->" + error.getMessage());
                        callBack.requestFail(new Exception(error.getMessage()));
                    }
                }, lid);
    }

    /**
     * 第三方广告
     * @param lid
     * @param adt
     * @param callBack
     */
    public void loadThirdAd(final String lid, String adt, final AdsCallBack callBack) {
        // This is the only loader that tolerates a null callback. Failure reports are skipped when
        // callBack is null, and parseThirdObject still sends exposures in that case.
        addRequest(Request.Method.GET, getActualRequestAddress(lid, adt, "0"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response) && !response.contains("error:")) {
                            parseThirdObject(response, lid, callBack);
                        } else {
                            if (callBack != null) {
                                callBack.requestFail(new Exception(response));
                            }
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callBack != null) {
                            callBack.requestFail(new Exception(error.getMessage()));
                        }
                    }
                }, lid);
    }

    /**
     * 开机下载广告 请求开机广告接口
     * @param lid  广告位ID
     * @param adt  广告类型
     */
    public void loadBootAd(final String lid, String adt) {
        // Fire-and-forget. No callback is taken, fr is "1", and the body goes to the two-argument
        // parseObject, which checks boot material on disk and queues copies or downloads. Network
        // errors are only logged.
        addRequest(Request.Method.GET, getActualRequestAddress(lid, adt, "1"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "请求成功->" + response);
                        parseObject(lid, response);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "请求错误-->" + error.getMessage());
                    }
                }, lid);
    }

    /**
     * 获取广告物料
     * @param lid
     * @param adtType
     * @param callback
     */
    public void getAdMaterial(final String lid, String adtType, final IAdMaterialCallback callback) {
        // The rewritten JSON text is reported to the caller first and exposures follow. The
        // callback receives the text rather than a parsed Ad, so the caller does its own mapping.
        addRequest(Request.Method.GET, getActualRequestAddress(lid, adtType, "1"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Tag", "the result ==" + response);
                if (!TextUtils.isEmpty(response) && !response.contains("error:")) {
                    parseMaterialObject(response, lid, callback);
                } else {
                    callback.requestFail(new Exception(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "the result error");
                // When the error has no message, the HTTP status code is logged if a network
                // response exists. The callback still receives an Exception whose message is then
                // null.
                if (TextUtils.isEmpty(error.getMessage())) {
                    if (error.networkResponse != null) {
                        String Log_in = error.networkResponse.toString();
                        int resultCode = error.networkResponse.statusCode;
                        android.util.Log.i(TAG, "error code =" + resultCode + ", string=" + Log_in);
                    }
                } else {
                    android.util.Log.i(TAG, "请求错误-->" + error.getMessage());
                }
                callback.requestFail(new Exception(error.getMessage()));
            }
        }, lid);
    }

    /**
     * 视频广告数据解析
     * @param response
     * @param lid
     * @param callBack
     */
    private void parseVideoObject(String response, String lid, AdsRequestCallBack callBack) {
        String file_path = "";
        String click_json = "";
        String pvm = "";
        try {
            Ad realResponse = getRealResponse(response);
            if (realResponse != null) {
                if (realResponse.getContent() != null && realResponse.getContent().size() > 0) {
                    String pid = realResponse.getPid();
                    Content content = realResponse.getContent().get(0);
                    String type = content.getType();
                    file_path = content.getSrc();
                    // getVideoClickJson reads the landing-page object straight away, so if getLdp
                    // returns null the call throws, and the catch below reports requestFail.
                    click_json = getVideoClickJson(pid, content);

                    // Both type and source must be non-empty. A non-video type gets its own
                    // failure message, separate from the one for missing data.
                    if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(file_path)) {
                        if (type.equals(Constants.VIDEOTYPE)) {
                            callBack.requestSuccess(pid, file_path, click_json);
                        } else {
                            callBack.requestFail(new Exception("yunfan_ad data is not video!!!"));
                        }
                    } else {
                        callBack.requestFail(new Exception("no ad data"));
                    }
                } else {
                    callBack.requestFail(new Exception());
                }
            } else {
                callBack.requestFail(new Exception());
            }

            // This runs even after a failure callback above, but only when there is content.
            if (realResponse != null && realResponse.getContent() != null && realResponse.getContent().size() > 0) {
                // Only the first content entry is used for exposure, matching the entry that was
                // reported to the callback.
                Content content = realResponse.getContent().get(0);
                /**
                 * 获取广告曝光地址
                 */
                pvm = content.getPvm();
                Log.i(TAG, "云帆曝光地址->" + pvm);
                if (!TextUtils.isEmpty(pvm)) {
                    adsExposure(pvm, lid);
                }
                // A missing pvtpm list reports nothing; a null entry lands in the catch.
                List<Pvtpm> pvtpm_list = content.getPvtpm();
                if (pvtpm_list != null) for (Pvtpm pvtpm : pvtpm_list) {
                    if (!pvtpm.getPvtpm().equals("")) {
                        adsExposure(pvtpm.getPvtpm(), lid);
                    }
                }

                /**
                 * 记录点击曝光地址
                 */
                String clickm = content.getClickm();
                // The click tracking addresses are stored in ShareConfig under lid. The guard
                // tests pvm, not clickm or clicktpm, so they are saved only for ads that also
                // carry an exposure address.
                if (!TextUtils.isEmpty(pvm)) {
                    ShareConfig.getInstance(context).setClickM(lid, clickm);
                }
                String clicktpm = content.getClicktpm();
                if (!TextUtils.isEmpty(pvm)) {
                    ShareConfig.getInstance(context).setClickTPM(lid, clicktpm);
                }
            }
        } catch (Exception e) {
            // Any exception lands here, including one thrown in the exposure block after
            // requestSuccess has already run. A caller can therefore receive both success and
            // failure for one response.
            Log.e(TAG, "JSON字符串解析出错->" + e.getMessage());
            callBack.requestFail(e);
            e.printStackTrace();
        }
    }



    /**
     * Parses a fixed-click ad. Only an image-type first entry succeeds, passing the IMG style
     * together with a JSON string of pid, src and landing-page fields.
     */
    private void parseFixedClickObject(String response, String lid, AdsCallBack callBack) {
        String file_path = "";
        String click_json = "";
        String pvm = "";
        try {
            Ad realResponse = getRealResponse(response);
            if (realResponse == null) {
                callBack.requestFail(new Exception());
            } else {
                if (realResponse.getContent() != null && realResponse.getContent().size() > 0) {
                    String pid = realResponse.getPid();
                    Content content = realResponse.getContent().get(0);
                    String type = content.getType();

                    if (!TextUtils.isEmpty(type)) {
                        if (type.equals(Constants.IMAGETYPE)) {
                            file_path = content.getSrc();
                            // If getLdp returns null, the next line throws and the catch reports
                            // requestFail.
                            Ldp ldp = content.getLdp();
                            String url = ldp.getUrl();
                            String viewtype = ldp.getViewtype();
                            String appid = ldp.getAppid();
                            String icon = ldp.getIcon();
                            String ldpType = ldp.getLdpType();
                            String packages = ldp.getPackage1();
                            String activity = ldp.getActivity();
                            String videoid = ldp.getVideoid();

                            String extend1 = ldp.getExtend1();
                            String extend2 = ldp.getExtend2();
                            String extend3 = ldp.getExtend3();
                            String opentype = ldp.getOpentype();

                            // A HashMap gives no key order, so the field order in the JSON is
                            // unspecified. With fastjson's default settings, entries whose value
                            // is null are left out of the output.
                            Map<String, String> map = new HashMap<>();
                            map.put("adId", pid);
                            map.put("src", file_path);
                            map.put("url", url);
                            map.put("viewType", viewtype);
                            map.put("appid", appid);
                            map.put("ldpType", ldpType);
                            map.put("icon", icon);
                            map.put("packages", packages);
                            map.put("activity", activity);
                            map.put("videoid", videoid);
                            map.put("extend1", extend1);
                            map.put("extend2", extend2);
                            map.put("extend3", extend3);
                            map.put("opentype", opentype);
                            click_json = JSON.toJSONString(map);

                            Log.i(TAG, "YUNFAN_fixclick_json:->" + click_json);

                            AdContentStyle style = AdContentStyle.IMG;
                            // Both timing arguments are read from getShow_time, so the value
                            // passed as the open time always equals the show time. For example,
                            // show_time 5 passes 5 and 5.
                            int show_time = content.getShow_time();
                            int app_open_time = content.getShow_time();

                            callBack.requestSuccess(style, click_json, show_time, app_open_time);


                        } else {
                            callBack.requestFail(new Exception("no ad data"));
                        }
                    } else {
                        callBack.requestFail(new Exception("no ad data"));
                    }

                } else {
                    callBack.requestFail(new Exception());
                }
            }

            // As in parseVideoObject, this runs only when there is content.
            if (realResponse != null && realResponse.getContent() != null && realResponse.getContent().size() > 0) {
                Content content = realResponse.getContent().get(0);
                /**
                 * 获取广告曝光地址
                 */
                pvm = content.getPvm();
                Log.i(TAG, "云帆曝光地址->" + pvm);
                if (!TextUtils.isEmpty(pvm)) {
                    adsExposure(pvm, lid);
                }
                List<Pvtpm> pvtpm_list = content.getPvtpm();
                if (pvtpm_list != null) for (Pvtpm pvtpm : pvtpm_list) {
                    if (!pvtpm.getPvtpm().equals("")) {
                        adsExposure(pvtpm.getPvtpm(), lid);
                    }
                }

                /**
                 * 记录点击曝光地址
                 */
                String clickm = content.getClickm();
                if (!TextUtils.isEmpty(pvm)) {
                    ShareConfig.getInstance(context).setClickM(lid, clickm);
                }
                String clicktpm = content.getClicktpm();
                if (!TextUtils.isEmpty(pvm)) {
                    ShareConfig.getInstance(context).setClickTPM(lid, clicktpm);
                }
            }
        } catch (Exception e) {
            // As in the video parser, a failure thrown after requestSuccess still reaches
            // requestFail here.
            Log.e(TAG, "JSON字符串解析出错->" + e.getMessage());
            callBack.requestFail(e);
            e.printStackTrace();
        }
    }

    /**
     * 获取广告物料并上报该广告物料曝光地址
     * @param response
     * @param lid
     * @param callback
     */
    private void parseMaterialObject(String response, String lid, final IAdMaterialCallback callback) {
        String pvm = "";
        try {
            // Callers get the rewritten text, not the raw body, and they get it before exposure
            // reporting runs.
            String newMsg = response.replace("\"class\"", "\"class1\"")
                    .replace("\"package\"", "\"package1\"").replace("\"ldp\": \"\"", "\"ldp\": {}");
            // The text is handed over before any parsing, so even a body that later fails to parse
            // produces requestSuccess first.
            callback.requestSuccess(newMsg);

            // Exposure is skipped entirely for a null lid and for ids beginning with "quanqiubo"
            // or "huanwang". The caller has already received the text in every case.
            if (lid != null && !lid.startsWith("quanqiubo") && !lid.startsWith("huanwang")) {
                JSONObject obj = JSON.parseObject(newMsg);
                JSONObject ad =  obj.getJSONObject("ad");
                Ad realResponse = JSON.toJavaObject(ad, Ad.class);

                if (realResponse != null) {
                    if (realResponse.getContent() != null && realResponse.getContent().size() > 0) {
                        /**
                         * 获取广告曝光地址
                         */
                        int contentCount = realResponse.getContent().size();
                        // Unlike the single-ad parsers, every content entry reports its own pvm
                        // and pvtpm, not just the first. A missing pvtpm list reports nothing.
                        for (int i = 0; i < contentCount; i++) {
                            Content content = realResponse.getContent().get(i);
                            pvm = content.getPvm();
                            if (!TextUtils.isEmpty(pvm)) {
                                adsExposure(pvm, lid);
                            }
                            List<Pvtpm> pvtpm_list = content.getPvtpm();
                            if (pvtpm_list != null) for (Pvtpm pvtpm : pvtpm_list) {
                                if (!pvtpm.getPvtpm().equals("")) {
                                    adsExposure(pvtpm.getPvtpm(), lid);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "JSON字符串解析出错->" + e.getMessage());
            // A failure here comes after requestSuccess, so the callback sees success followed by
            // requestFail for the same body.
            callback.requestFail(e);
            e.printStackTrace();
        }
    }

    /**
     * Parses a third-party ad of any content type. The first entry decides the callback, and
     * exposures for that entry are sent whether or not a callback exists.
     */
    private void parseThirdObject(String response, String lid,AdsCallBack callBack) {
        String file_path = "";
        String click_json = "";
        String pvm = "";
        try {
            Ad realResponse = getRealResponse(response);
            if (realResponse == null) {
                if (callBack != null) {
                    callBack.requestFail(new Exception());
                }
            } else {
                if (realResponse.getContent() != null && realResponse.getContent().size() > 0) {
                    if (callBack != null) {
                        /**
                         * 获取第一个广告内容
                         */
                        Content content = realResponse.getContent().get(0);
                        /**
                         * 获取广告地址路径
                         */
                        file_path = content.getSrc();
                        // An empty source is reported as missing data before the type is examined.
                        if (TextUtils.isEmpty(file_path)) {
                            callBack.requestFail(new Exception("no ad data"));
                        } else {
                            /**
                             * 广告内容类型判定在这里设置
                             */
                            if (content.getType().equals(Constants.IMAGETYPE)) {
                                // The weather pop-up pid receives a JSON payload from
                                // getWeatherContent instead of the bare source, with a fixed open
                                // time of 100. Other image ads, and every non-image type, go
                                // through setContentCallback.
                                if (realResponse.getPid().equals("tianqiyubao-tanchuang")) {
                                    String imgContent = getWeatherContent(content);
                                    if (TextUtils.isEmpty(imgContent)) {
                                        callBack.requestFail(new Exception("no ad data"));
                                    } else {
                                        callBack.requestSuccess(AdContentStyle.IMG, imgContent, content.getShow_time(), 100);
                                    }
                                } else {
                                    setContentCallback(content,callBack);
                                }
                            } else {
                                setContentCallback(content, callBack);
                            }

                        }
                    }

                    // This runs after the callback branch even when callBack is null or when
                    // failure was reported for an empty source, so exposures are sent for any
                    // response that has content.
                    Content content = realResponse.getContent().get(0);
                    /**
                     * 获取广告曝光地址
                     */
                    pvm = content.getPvm();
                    if (!TextUtils.isEmpty(pvm)) {
                        adsExposure(pvm, lid);
                    }
                    List<Pvtpm> pvtpm_list = content.getPvtpm();
                    if (pvtpm_list != null) for (Pvtpm pvtpm : pvtpm_list) {
                        if (!pvtpm.getPvtpm().equals("")) {
                            adsExposure(pvtpm.getPvtpm(), lid);
                        }
                    }
                } else if (callBack != null) {
                    callBack.requestFail(new Exception());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "JSON字符串解析出错->" + e.getMessage());
            if (callBack != null) {
                callBack.requestFail(e);
            }
            e.printStackTrace();
        }
    }

    /**
     * 设置使用者设置的广告图片或者视频链接地址
     * @param content 广告内容
     * @param callBack 图片或视频链接地址回调
     */
    private void setContentCallback(Content content, AdsCallBack callBack) {
        // Any type that matches none of the constants keeps the IMG style set here.
        AdContentStyle style = AdContentStyle.IMG;
        if (content.getType().equals(Constants.IMAGETYPE)) {
            style = AdContentStyle.IMG;
        } else if (content.getType().equals(Constants.VIDEOTYPE)) {
            style = AdContentStyle.VIDEO;
        } else if (content.getType().equals(Constants.AUDIOTYPE)) {
            style = AdContentStyle.AUDIO;
        } else if (content.getType().equals(Constants.TEXTTYPE)) {
            style = AdContentStyle.TEXT;
        } else if (content.getType().equals(Constants.TEXTIMAGETYPE)) {
            style = AdContentStyle.TEXTANDIMG;
        } else if (content.getType().equals(Constants.GIFTYPE)) {
            style = AdContentStyle.GIF;
        }
        /**
         * 判断广告开平屏广告是否可跳转
         */
        if (content.getExt2() != null && content.getExt2().getCanExit() == 1) {
            callBack.requestSuccess(style, content.getSrc(), content.getShow_time(),
                    content.getExt2().getAppOpenTime());
        } else {
            callBack.requestSuccess(style, content.getSrc(), content.getShow_time(),
                    content.getShow_time() + 1);
        }
    }

    /**
     * Used by loadAd. The listener receives an Ad rather than text, and exposures are sent only
     * for the first content entry.
     */
    private void parseObject(String response, String lid, AdsListener requestAdsListener) {
        String pvm = "";
        Ad realResponse;
        try {
            realResponse = getRealResponse(response);
            // requestSuccess is called before the content check, so a listener can receive an Ad
            // with no content, or null. A null result then throws on getContent, and the catch
            // also calls parseJsonError.
            requestAdsListener.requestSuccess(realResponse);
            if (realResponse.getContent() != null && realResponse.getContent().size() > 0) {
                /**
                 * 获取广告曝光地址
                 */
                pvm = realResponse.getContent().get(0).getPvm();
                if (!TextUtils.isEmpty(pvm)) {
                    adsExposure(pvm, lid);
                }
                List<Pvtpm> pvtpm_list = realResponse.getContent().get(0).getPvtpm();
                if (pvtpm_list != null) for (Pvtpm pvtpm : pvtpm_list) {
                    if (!pvtpm.getPvtpm().equals("")) {
                        adsExposure(pvtpm.getPvtpm(), lid);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "JSON字符串解析出错->" + e.getMessage());
            requestAdsListener.parseJsonError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 角标广告解析
     * @param response
     * @param lid
     * @param requestAdsListener
     */
    private void parseCornerADObject(String response, String lid, AdsListener requestAdsListener) {
        // Unlike parseObject, success is reported only when content exists. An ad with no content
        // produces neither a success nor a failure callback.
        String pvm = "";
        Ad realResponse;
        try {
            realResponse = getRealResponse(response);
            if (realResponse.getContent() != null && realResponse.getContent().size() > 0) {
                requestAdsListener.requestSuccess(realResponse);

                pvm = realResponse.getContent().get(0).getPvm();
                if (!TextUtils.isEmpty(pvm)) {
                    adsExposure(pvm, lid);
                }
                List<Pvtpm> pvtpm_list = realResponse.getContent().get(0).getPvtpm();
                if (pvtpm_list != null) for (Pvtpm pvtpm : pvtpm_list) {
                    if (!pvtpm.getPvtpm().equals("")) {
                        adsExposure(pvtpm.getPvtpm(), lid);
                    }
                }
                String clickm = realResponse.getContent().get(0).getClickm();
                // As in the video parser, the click addresses are stored only when pvm is
                // non-empty.
                if (!TextUtils.isEmpty(pvm)) {
                    ShareConfig.getInstance(context).setClickM(lid, clickm);
                }
                String clicktpm = realResponse.getContent().get(0).getClicktpm();
                if (!TextUtils.isEmpty(pvm)) {
                    ShareConfig.getInstance(context).setClickTPM(lid, clicktpm);
                }
            }
        } catch (Exception e) {
            // Parse errors go to parseJsonError without the log line the other parsers write.
            requestAdsListener.parseJsonError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 获取广告数据解析
     * @param response
     * @param lid
     * @param requestAdsListener
     */
    private void parseAppStartAD(String response, String lid, IAdMaterialCallback requestAdsListener) {
        String pvm = "";
        Ad realResponse;
        try {
            // This is the same rewrite as getRealResponse. The text is given to the caller first
            // and then parsed a second time here to drive exposure and material download.
            String newMsg = getRealMessage(response);
            requestAdsListener.requestSuccess(newMsg);
            JSONObject valueObj = JSON.parseObject(newMsg);
            JSONObject adJson = valueObj.getJSONObject("ad");
            realResponse = JSON.toJavaObject(adJson, Ad.class);

            if (realResponse.getContent() != null && realResponse.getContent().size() > 0) {
                Content content = realResponse.getContent().get(0);
                /**
                 * 获取广告曝光地址
                 */
                pvm = content.getPvm();
                if (!TextUtils.isEmpty(pvm)) {
                    adsExposure(pvm, lid);
                }

                // This is the only parser that tolerates null entries and empty strings.
                if (content.getPvtpm() != null) {
                    List<Pvtpm> pvtpm_list = content.getPvtpm();
                    if (pvtpm_list.size() > 0) {
                        for (Pvtpm pvtpm : pvtpm_list) {
                            if (null != pvtpm && !TextUtils.isEmpty(pvtpm.getPvtpm())) {
                                adsExposure(pvtpm.getPvtpm(), lid);
                            }
                        }
                    }
                }

                /**
                 * 开屏广告下载
                 */
                downLoadAd(realResponse, lid);
            }
        } catch (Exception e) {
            Log.e(TAG, "JSON字符串解析出错->" + e.getMessage());
            requestAdsListener.requestFail(e);
            e.printStackTrace();
        }
    }

    /**
     * 根据广告数据下载物料
     *
     * @param ad 广告数据
     */
    private void downLoadAd(Ad ad, String adLog) {
        // Builds one BootDownloadInfo per content entry and diffs their names against the files
        // already present in the ad-type directories. Names missing locally are downloaded into
        // the directory for their type, and getUncontain deletes local files that the response no
        // longer lists.
        if (null != ad) {
            List<Content> content = ad.getContent();
            if (null != content && content.size() > 0) {
                List<BootDownloadInfo> bootDownloadInfos = new ArrayList<>();
                int loop = content.size();
                for (int i = 0; i < loop; i++) {
                    BootDownloadInfo bootDownloadInfo = new BootDownloadInfo();
                    Content tempContent = content.get(i);
                    bootDownloadInfo.setDownloadUrl(tempContent.getSrc());
                    bootDownloadInfo.setDownloadtype(tempContent.getType());
                    bootDownloadInfo.setAd_md5(tempContent.getMd5());
                    bootDownloadInfo.setAd_pid(ad.getPid());
                    bootDownloadInfos.add(bootDownloadInfo);
                }
                List<String> downList = getDownList(bootDownloadInfos);
                List<String> localList = getLocalList();
                // getUncontain deletes files as a side effect, so stale files are removed before
                // any download task is queued.
                List<String> needInfo = getUncontain(downList, localList);

                if (needInfo != null) {
                    if (needInfo.size() > 0) {
                        // Nested match: each needed name queues a task for every info with that
                        // name, so duplicate entries in the response queue duplicate downloads.
                        // For example, needed ["a.jpg"] against infos a.jpg and b.jpg queues a
                        // single task, for a.jpg.
                        for (int i = 0; i < needInfo.size(); i++) {
                            for (int j = 0; j < bootDownloadInfos.size(); j++) {
                                if (needInfo.get(i).equals(bootDownloadInfos.get(j).getName())) {
                                    String downUrl = bootDownloadInfos.get(j).getDownloadUrl();
                                    String fileName = bootDownloadInfos.get(j).getName();
                                    String type = bootDownloadInfos.get(j).getDownloadtype();
                                    String file_dir = StorageUtils.getDir(context, type);
                                    addDownLoadTask(downUrl, fileName, file_dir);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 添加下载任务
     *
     * @param downUrl 下载地址
     */
    private void addDownLoadTask(String downUrl, String fileName, String path) {
        // The controller is created on first use with the application context and kept for every
        // later task.
        if (mControl == null) {
            mControl = new DownloadControl(context);
        }
        mControl.addTask(downUrl, fileName, path);
    }

    /**
     * Collects names in response order, keeping duplicates, for the comparison in getUncontain.
     */
    private List<String> getDownList(List<BootDownloadInfo> bootDownloadInfos) {
        List<String> localList = new ArrayList<>();
        for (int i = 0; i < bootDownloadInfos.size(); i++) {
            localList.add(bootDownloadInfos.get(i).getName());
        }
        return localList;
    }

    /**
     * Unions the file names found in the directory of every type that Futils.getADType returns. A
     * directory whose listing comes back null is skipped.
     */
    private List<String> getLocalList() {
        List<String> allList = new ArrayList<>();

        String[] adTypes = Futils.getADType();
        for (int i = 0; i < adTypes.length; i++) {
            List<String> fileNames = StorageUtils.getDirFileNames(StorageUtils.getDir(context, adTypes[i]));
            if (null != fileNames) {
                allList.addAll(fileNames);
            }
        }
        return allList;
    }

    /**
     * Deletes every file with exactly this name in any ad-type directory. The path is the
     * directory string with the name appended and nothing between them, and the outcome is only
     * logged.
     */
    public void deleteLocalList(String needInfo) {
        String[] adTypes = Futils.getADType();
        for (int i = 0; i < adTypes.length; i++) {
            List<String> fileNames = StorageUtils.getDirFileNames(StorageUtils.getDir(context, adTypes[i]));
            if (null != fileNames && fileNames.size() > 0) {
                for (int j = 0; j < fileNames.size(); j++) {
                    String fileName = fileNames.get(j);
                    if (needInfo.equals(fileName)) {
                        String filePath = StorageUtils.getDir(context, adTypes[i]) + fileName;
                        Log.d(TAG, "yunfan_down_files_删除的文件路径是==>" + filePath);
                        boolean isSuccess = FileUtils.deleteFile(filePath);
                        Log.d(TAG, "yunfan_down_files_是否删除成功==>" + isSuccess);
                    }
                }
            }
        }
    }

    /**
     * Returns the names in first that are absent from second and, as a side effect, deletes from
     * disk each name in second that is absent from first. For example, first [a, b] and second [b,
     * c] return [a] and delete c. Each check uses List.contains, so the cost grows with the
     * product of the sizes.
     */
    public List<String> getUncontain(List<String> first, List<String> second) {
        List<String> result = new ArrayList<>();
        for (String string : first) {
            if (!second.contains(string)) {
                Log.d(TAG, "yunfan_down_files_需要下载的文件是==>" + string);
                result.add(string);
            }
        }

        for (String string : second) {
            if (!first.contains(string)) {
                Log.d(TAG, "yunfan_down_files_需要删除的文件是==>" + string);
                deleteLocalList(string);
            }
        }
        return result;
    }

    /**
     * 开机下载广告解析
     * @param lid  广告id
     * @param response  网络请求广告数据格式
     */
    private void parseObject(String lid, String response) {
        Ad realResponse;
        try {
            // Parsing proceeds when the body is empty or lacks "error:". Any parse failure is only
            // logged, and no callback exists to receive it.
            if (TextUtils.isEmpty(response) || !response.contains("error:")) {
                realResponse = getRealResponse(response);
                downBootAdInfoByMd5(realResponse, lid);
            }
        } catch (Exception e) {
            Log.e(TAG, "JSON字符串解析出错->" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 将广告数据存入数据库，先删除数据库中已有的开机广告数据
     * @param realResponse 广告数据
     * @param lid 广告id
     */
    private boolean saveAdInfo(Ad realResponse, String lid) {

        if (null != realResponse) {
            List<Content> content = realResponse.getContent();

            if (null != content && content.size() > 0) {
                List<AdBootInfo> adBootInfos = new ArrayList<>();
                for (int i = 0; i < content.size(); i++) {
                    AdBootInfo adBootInfo = new AdBootInfo();
                    adBootInfo.setAd_url(content.get(i).getSrc());
                    adBootInfo.setPvm(content.get(i).getPvm());
                    adBootInfo.setPvtpm(arraysToString(content.get(i).getPvtpm()));
                    adBootInfo.setFile_name(content.get(i).getSrc().substring(content.get(i).getSrc().lastIndexOf('/') + 1));
                    adBootInfo.setAd_type(content.get(i).getType());
                    adBootInfo.setAd_title(realResponse.getPid());
                    adBootInfo.setCookie_key(lid);
                    adBootInfos.add(adBootInfo);
                }
                return saveInfoToDB(adBootInfos);
            }
        }
        return false;
    }

    /**
     * 将存入数据库
     *
     * @param adBootInfos 开机广告类实体
     */
    private boolean saveInfoToDB(List<AdBootInfo> adBootInfos) {
        // Existing rows are cleared before the new list is saved, so the table holds only the
        // latest response. The method returns true for every list, null included.
        if (null != adBootInfos) {
            AdDBManagerImpl.getInstance(context).removeAllBootAdInfo();
            AdDBManagerImpl.getInstance(context).saveListBootAdInfo(adBootInfos);
        }
        return true;
    }

    /**
     * Each entry is followed by ';', the last one included, so [u1, u2] gives "u1;u2;". A null or
     * empty list gives "", and a null entry throws.
     */
    private String arraysToString(List<Pvtpm> strings) {
        String joined = "";
        if (null != strings && strings.size() > 0) {
            for (int i = 0; i < strings.size(); i++) {
                joined = joined + strings.get(i).getPvtpm() + ";";
            }
        }
        return joined;
    }

    /**
     * 下载广告物料与服务端接口返回物料对比，有不一致，则更新
     * @param realResponse 广告数据，包括广告链接，文件md5等数据
     * @param lid 广告id
     */
    private void downBootAdInfoByMd5(Ad realResponse, String lid) {
        // Prunes the boot cache directory first, then builds one info per content entry.
        // isNeedDownLoadByMd5 decides by whether each expected file path exists, and the md5 set
        // here travels with each info into the queued tasks.
        if (null != realResponse) {
            List<Content> content = realResponse.getContent();
            if (null != content && content.size() > 0) {

                String bootCacheDir = FileUtils.getDir(context);
                // The returned name is ignored; the call is made only for its deletions.
                getBootTargetFileNameAndDeleteError(bootCacheDir);

                List<BootDownloadInfo> bootDownloadInfos = new ArrayList<>();
                int loop = content.size();
                for (int i = 0; i < loop; i++) {
                    BootDownloadInfo bootDownloadInfo = new BootDownloadInfo();
                    Content tempContent = content.get(i);
                    bootDownloadInfo.setDownloadUrl(tempContent.getSrc());
                    bootDownloadInfo.setDownloadtype(tempContent.getType());
                    bootDownloadInfo.setAd_md5(tempContent.getMd5());
                    bootDownloadInfo.setAd_pid(realResponse.getPid());
                    bootDownloadInfos.add(bootDownloadInfo);
                }

                if (isNeedDownLoadByMd5(bootDownloadInfos)) {
                    copyExistAndDownFile(bootDownloadInfos, realResponse, lid);
                }
            }
        }
    }

    /**
     * 未找到目标文件或有物料文件不存在时，返回true
     *
     * @param bootDownloadInfos
     * @return
     */
    private boolean isNeedDownLoadByMd5(List<BootDownloadInfo> bootDownloadInfos) {
        // Returns true when getBootTargetFileName yields "" or when any expected file is missing.
        // A null or empty list returns false.
        if (null != bootDownloadInfos && bootDownloadInfos.size() > 0) {
            if (getBootTargetFileName(FileUtils.getDir(context)).equals("")) {
                return true;
            } else {
                for (int i = 0; i < bootDownloadInfos.size(); i++) {
                    if (!isExitDownFile(bootDownloadInfos.get(i))) {
                        return true;
                    }
                }

            }
        }

        return false;
    }

    /**
     * Cleans the boot cache. A missing, non-directory or empty path returns "" untouched. More
     * than two entries are all deleted and "" is returned. Otherwise the first entry ending in
     * "_temp" is deleted, and the last path segment of a single survivor is returned. For example,
     * [.../P1, .../P1_temp] deletes P1_temp and returns "P1".
     */
    private String getBootTargetFileNameAndDeleteError(String bootCacheDir) {

        List<String> list = new ArrayList<>();
        File fdir = new File(bootCacheDir);
        if ((fdir.exists())) {
            if (fdir.isDirectory()) {
                if (fdir.listFiles() != null && fdir.listFiles().length > 0) {
                    for (File f : fdir.listFiles()) {
                        list.add(f.getAbsolutePath());
                    }
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } else {
            return "";
        }

        int count = list.size();
        if (count > 2) {
            for (int i = 0; i < count; i++) {
                FileUtils.deleteDirectory(list.get(i));
            }
        } else {
            for (int i = 0; i < count; i++) {
                if (list.get(i).endsWith("_temp")) {
                    FileUtils.deleteDirectory(list.get(i));
                    // Removing while iterating is acceptable only because the loop breaks straight
                    // afterwards.
                    list.remove(i);
                    break;
                }
            }

            if (list.size() == 0) {
                return "";
            } else if (list.size() == 1) {
                return list.get(0).substring(list.get(0).lastIndexOf('/') + 1);
            }

        }
        return "";
    }

    /**
     * Returns the first listed name that does not end in "_temp". It returns "" when the path is
     * missing, is a directory, or lists no entries.
     */
    private String getBootTargetFileName(String bootCacheDir) {
        List<String> list = new ArrayList<>();
        File fdir = new File(bootCacheDir);
        if ((fdir.exists())) {
            if (fdir.isDirectory()) {
                return "";
            } else {
                if (fdir.listFiles() != null && fdir.listFiles().length > 0) {
                    for (File f : fdir.listFiles()) {
                        list.add(f.getName());
                    }
                } else {
                    return "";
                }
            }
        } else {
            return "";
        }
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).endsWith("_temp")) {
                return list.get(i);
            }
        }
        return "";
    }

    /**
     * 判断本地缓存文件是否存在。
     *
     * @param bootDownloadInfo
     * @return
     */
    private boolean isExitDownFile(BootDownloadInfo bootDownloadInfo) {
        // The path is the getDir result followed by "/" and the name, so for pid P1 and an image
        // entry it is <boot dir>/P1/<image subdir>/<name>.
        String exitFileName = getDir(bootDownloadInfo, false) + "/" + bootDownloadInfo.getName();
        File file = new File(exitFileName);
        Log.d(TAG, "see the file name==" + exitFileName + "=the file is exist=" + file.exists());
        return file.exists();
    }

    /**
     * isTemp selects the "<pid>_temp" sibling used as the copy destination. Types other than
     * image, sound and video fall to path_other, and a null download type throws.
     */
    private String getDir(BootDownloadInfo bootDownloadInfo, boolean isTemp) {
        String dir;
        if (isTemp) {
            dir = FileUtils.getDir(context) + "/" + bootDownloadInfo.getAd_pid() + "_temp/";
        } else {
            dir = FileUtils.getDir(context) + "/" + bootDownloadInfo.getAd_pid() + "/";
        }

        if (bootDownloadInfo.getDownloadtype().equals(BootDownloadRunnable.AD_IMAGE)) {
            return dir + BootDownloadRunnable.path_image;
        } else if (bootDownloadInfo.getDownloadtype().equals(BootDownloadRunnable.AD_SOUND)) {
            return dir + BootDownloadRunnable.path_sound;
        } else if (bootDownloadInfo.getDownloadtype().equals(BootDownloadRunnable.AD_VIDEO)) {
            return dir + BootDownloadRunnable.path_video;
        } else {
            return dir + BootDownloadRunnable.path_other;
        }
    }

    private void copyExistAndDownFile(List<BootDownloadInfo> bootDownloadInfos, Ad realResponse, String lid) {
        if (null != bootDownloadInfos && bootDownloadInfos.size() > 0) {
            // The ad is handed to BootDownloadManager before deciding whether anything is queued.
            BootDownloadManager.getInstance(context).setAD(realResponse);

            boolean needDownFile = false;
            for (int i = 0; i < bootDownloadInfos.size(); i++) {
                if (!isExitDownFile(bootDownloadInfos.get(i))) {
                    needDownFile = true;
                    break;
                }
            }
            // Nothing is queued only when every file exists and HuanAD's inner path array has
            // exactly as many entries as the response. In that case the rows are written to the
            // database at once. A count mismatch re-copies files even when all of them exist.
            if (!needDownFile && HuanAD.getInstance().getInnerPath(context) != null && HuanAD.getInstance().getInnerPath(context).length == bootDownloadInfos.size()) {
                Log.d(TAG,"广告物料不需要更新下载!");
                saveAdInfo(realResponse, lid);
                return;
            } else {
                Log.d(TAG,"物料更新中!");
                for (int i = 0; i < bootDownloadInfos.size(); i++) {
                    boolean toFirst;
                    // toFirst is passed as true only for the first entry, so only that task is
                    // added with the front flag.
                    if (i == 0) {
                        toFirst = true;
                    } else {
                        toFirst = false;
                    }
                    // Existing files are copied from the "<pid>" directory into the "<pid>_temp"
                    // directory, and missing ones are downloaded.
                    if (isExitDownFile(bootDownloadInfos.get(i))) {
                        copyBootAD(getDir(bootDownloadInfos.get(i), false) + "/" + bootDownloadInfos.get(i).getName(),
                                getDir(bootDownloadInfos.get(i), true) + "/" + bootDownloadInfos.get(i).getName(),
                                bootDownloadInfos.get(i).getAd_pid(),
                                getDir(bootDownloadInfos.get(i), true),
                                toFirst, lid);
                    } else {
                        Log.d(TAG,"广告物料需要下载! cookiekey=="+lid);
                        downLoadBootAD(bootDownloadInfos.get(i), toFirst, lid);
                    }
                }
            }
        }
    }

    private void downLoadBootAD(BootDownloadInfo bootDownloadInfo, boolean toFirst, String lid) {
        if (null != bootDownloadInfo) {
            Log.d(TAG,"yunfanads downLoadBootAD bootDownloadInfo:"+bootDownloadInfo.toString());
            // Each task gets the manager's shared handler and lid, and setAD_Pid is called before
            // every task is added.
            BootDownloadRunnable bootDownloadRunnable = new BootDownloadRunnable(context, bootDownloadInfo, BootDownloadManager.mHandler, lid);
            BootDownloadManager.getInstance(context).setAD_Pid(bootDownloadInfo.getAd_pid());
            BootDownloadManager.getInstance(context).addTask(bootDownloadRunnable, toFirst);

        } else {
            Log.d(TAG,"yunfanads downLoadBootAD bootDownloadInfo is null");
        }
    }

    private void copyBootAD(String sourePath, String desPath, String ad_pid, String tempPath, boolean toFirst, String lid) {
        // sourePath is the existing file, desPath is its copy under the temp directory, and
        // tempPath is that directory.
        CopyFileRunnable copyFileRunnable = new CopyFileRunnable(context, BootDownloadManager.mHandler, sourePath, desPath, tempPath, lid);
        BootDownloadManager.getInstance(context).setAD_Pid(ad_pid);
        BootDownloadManager.getInstance(context).addTask(copyFileRunnable, toFirst);
    }

    /**
     * 广告曝光
     *
     * @param url 广告曝光地址
     */
    public void adsExposure(final String url, final String lid) {

        // An empty lid skips the request silently. Otherwise a GET is sent to the exposure URL
        // with lid as the request tag, and the response body is ignored.
        if (TextUtils.isEmpty(lid)) {
            return;
        }

        addRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "exposure error-->" + error.toString() + url);
            }
        }, lid);
    }

    public void adsErrorExposure(String url, final String lid) {

        // Behaves like adsExposure but logs both the skip and the outcome.
        if (TextUtils.isEmpty(lid)) {
            Log.d(TAG, "exposuer error because key is null");
            return;
        }

        addRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "exposure ok");
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "exposure error-->" + error.toString());
            }
        }, lid);
    }

    public void cancelAll() {
        if (mRequestQueue != null) {
        }
    }

    private Ad getRealResponse(String response) {
        // Rewrites the raw body before mapping. The keys "class" and "package" become "class1" and
        // "package1", and an empty ldp written with exactly one space after the colon becomes an
        // empty object, so {"ldp": ""} turns into {"ldp": {}}. The replacement is textual, so
        // "ldp":"" without the space is left alone, and a quoted value "class" is renamed as well.
        String newMsg = response.replace("\"class\"", "\"class1\"")
                .replace("\"package\"", "\"package1\"").replace("\"ldp\": \"\"", "\"ldp\": {}");
        Log.e(TAG, "newMsg: " + newMsg);
        JSONObject validNewMsg = JSON.parseObject(newMsg);
        JSONObject adJson = validNewMsg.getJSONObject("ad");
        // Maps only the "ad" member of the top-level object. The caller sees everything outside it
        // only through the raw text.
        return JSON.toJavaObject(adJson, Ad.class);
    }

    private String getRealMessage(String response) {
        // This is the same rewrite as getRealResponse, returned as text for callers that receive
        // JSON strings.
        return response.replace("\"class\"", "\"class1\"")
                .replace("\"package\"", "\"package1\"").replace("\"ldp\": \"\"", "\"ldp\": {}");
    }


    /**
     * The header callbacks delegate to CookieUtils and UaUtils with the application context, keyed
     * by the id passed in.
     */
    @Override
    public void saveCookies(String id, String cookie) {
        CookieUtils.saveCookie(context, id, cookie);
    }

    @Override
    public String getCookies(String id) {
        return CookieUtils.combineCookie(context, id);
    }

    @Override
    public String getUserAgent(String id) {
        return UaUtils.combinationUA(context, id);
    }

    public void loadImg(String url, final ImageView imageView, final IAdContentLoad loader) {
        // A new ImageLoader with a new BitmapCache is built on every call, on top of the shared
        // request queue.
        ImageLoader imageLoader = new ImageLoader(mRequestQueue, new BitmapCache());
        // A null imageView returns before any request is made.
        if (imageView == null) return;
        imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley's ImageLoader can call onResponse immediately with a null bitmap when the
                // image is not cached. That call is ignored, and the bitmap is set and loadSuccess
                // fired only when real data arrives.
                if (response.getBitmap() != null) {
                    imageView.setImageBitmap(response.getBitmap());
                    if (loader != null) {
                        loader.loadSuccess();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (loader != null) {
                    loader.loadFailed();
                }
            }
        });
    }

    /**
     * Builds the same landing-page fields as the fixed-click map, minus src and the three extend
     * fields. If getLdp returns null, the call throws to the caller.
     */
    public String getVideoClickJson(String pid, Content content) {
        Ldp ldp = content.getLdp();
        String url = ldp.getUrl();
        String viewtype = ldp.getViewtype();
        String appid = ldp.getAppid();
        String icon = ldp.getIcon();
        String ldpType = ldp.getLdpType();
        String packages = ldp.getPackage1();
        String activity = ldp.getActivity();
        String videoid = ldp.getVideoid();
        String opentype =ldp.getOpentype();

        Map<String, String> map = new HashMap<>();
        map.put("adId", pid);
        map.put("url", url);
        map.put("viewType", viewtype);
        map.put("appid", appid);
        map.put("ldpType", ldpType);
        map.put("icon", icon);
        map.put("packages", packages);
        map.put("activity", activity);
        map.put("videoid", videoid);
        map.put("opentype", opentype);
        String click_json = JSON.toJSONString(map);
        Log.i(TAG, "YUNFAN_click_json:->" + click_json);
        return click_json;
    }

    public interface OnVideoCompletionListener {
        void onCompletion();
    }

    /**
     * Builds the weather pop-up payload: cornersrc holds the content source, mainsrc the landing
     * URL when ldp exists, clickm the click address with an encoded suffix, and clicktpm the
     * tracking list as an array.
     */
    private String getWeatherContent(Content content) {
        // The single-argument encode uses the platform default charset. '^' becomes %5E and '='
        // becomes %3D, so the suffix reads %5Emzid%3D%5Er%3D followed by the package name.
        String toASCIIname = URLEncoder.encode("^mzid=" + "^r=" + AppUtils.getPackageName(context));

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cornersrc", content.getSrc());

        if (content.getLdp() != null) {
            jsonObject.put("mainsrc", content.getLdp().getUrl());
        }

        if (!TextUtils.isEmpty(content.getClickm())) {
            jsonObject.put("clickm", content.getClickm() + toASCIIname);
        }

        String clicktpm = content.getClicktpm();
        if (!TextUtils.isEmpty(clicktpm)) {
            // String.split drops trailing empty strings, so "a;b;" gives the array ["a", "b"].
            String[] split = clicktpm.split(";");
            int length = split.length;
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < length; i++) {
                jsonArray.add(split[i]);
            }
            jsonObject.put("clicktpm", jsonArray);
        }

        return jsonObject.toString();
    }
}
