package tv.huan.ad.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import tv.huan.ad.bean.Constants;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * a Volley string request that sends the position's cookie and user agent and keeps the
 * cookie the server sets.
 */
public class AdsRequest extends StringRequest {
    private final String mAdLog;
    private AdsHeaderListener mHeaderListener;

    public AdsRequest(int method, String url, Response.Listener<String> listener,
                      Response.ErrorListener errorListener, String adLog) {
        super(method, url, listener, errorListener);
        mAdLog = adLog;
    }

    public void setAdsHeaderListener(AdsHeaderListener listener) {
        mHeaderListener = listener;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (mHeaderListener != null) {
            headers.put(Constants.COOKIE, mHeaderListener.getCookies(mAdLog));
            headers.put(Constants.UA, mHeaderListener.getUserAgent(mAdLog));
        }
        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String cookie = response.headers == null ? null : response.headers.get("Set-Cookie");
        if (cookie != null && mHeaderListener != null) {
            mHeaderListener.saveCookies(mAdLog, cookie);
        }
        return super.parseNetworkResponse(response);
    }
}
