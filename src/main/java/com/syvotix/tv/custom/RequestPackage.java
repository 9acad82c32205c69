/*
 * Sends a GetCrsVoiceList query carrying the current UID and the given QID through OkHttpUtil.get,
 * and reports whether the returned bean's code was zero. The caller's callback fires only when a
 * parsed response arrives.
 */
package com.syvotix.tv.custom;

import com.syvotix.tv.bean.GetCrsVoiceList;
import com.syvotix.tv.okhttp.JsonCallback;
import com.syvotix.tv.okhttp.OkHttpUtil;
import com.syvotix.tv.util.Constants;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

public class RequestPackage {


    public void testCrsVoiceList(long qid, OnResultTestCallback callback) {

        HashMap<String, String> map = new HashMap<>();

        map.put("action", "GetCrsVoiceList");
        map.put("UID", Constants.Uid);
        map.put("QID", String.valueOf(qid));

        OkHttpUtil.get(map, new JsonCallback<GetCrsVoiceList>() {
            @Override
            public void onSuccess(GetCrsVoiceList bean) {
                // Only code 0 counts as success; any other value, for example 1, gives
                // onSuccess(false).
                if (bean.code != 0) {
                    callback.onSuccess(false);
                } else {
                    callback.onSuccess(true);
                }
            }

            // Network, HTTP-status and JSON-parse failures all end here, so the caller's callback
            // is not invoked for them.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });

    }

    public interface OnResultTestCallback {
        void onSuccess(boolean success);
    }
}
