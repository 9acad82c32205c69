/*
 * Equal parameter maps always produce the same signature string, whatever order the input map
 * iterates in.
 */
package com.syvotix.tv.custom;

import com.syvotix.tv.util.MD5;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：参数按名排序拼成k=v&k=v，加上密钥后取MD5大写
 */
public class ParamsUtil {
    private static final String APP_SECRET = "YOUR_APP_SECRET";

    public static String getSign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            // TreeMap sorts keys in natural String order. For example, {b=2, a=1} becomes
            // "a=1&b=2&".
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        // The secret follows the trailing '&'. A null or empty map signs only this part.
        sb.append("secret=").append(APP_SECRET);
        return MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
    }
}
