/*
 * Encrypts text for request parameters: each public method picks an algorithm and one of two fixed
 * keys and hands off to encipher, which encrypts the UTF-8 bytes in ECB mode with PKCS5 padding.
 */
package com.syvotix.tv.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 与服务器约定的加密：AES或DES（ECB/PKCS5），结果为URL安全的Base64，可直接放进请求参数
 */
public class DesUtil {
    private static final String AES_KEY = "YOUR_AES_KEY_16B";
    private static final String DES_KEY = "YOUR_DES";

    public static String encipherAES2Base64(String text) {
        return encipher("AES", AES_KEY, text);
    }

    public static String encipherPhone(String phone) {
        return encipher("DES", DES_KEY, phone);
    }

    public static String encipherTime(String time) {
        return encipher("DES", DES_KEY, time);
    }

    private static String encipher(String algorithm, String key, String text) {
        try {
            Cipher cipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), algorithm));
            byte[] bytes = cipher.doFinal(text.getBytes("UTF-8"));
            // URL_SAFE uses - and _ instead of + and /, NO_PADDING drops trailing =, and NO_WRAP
            // keeps it on one line.
            return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
