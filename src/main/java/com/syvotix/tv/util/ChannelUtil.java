/*
 * Holds the install channel in one static field. It starts as the build flavor, and init replaces
 * it with the package meta-data string when one is present. The getters split it at the first
 * underscore into a name part and a number part, and the suffix checks read the name part. Calls
 * made before init, or after a failed lookup, see the flavor.
 */
package com.syvotix.tv.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.syvotix.tv.BuildConfig;

/**
 * 安装渠道：清单中UMENG_CHANNEL的值，形如"TVKYXShafa_4297557"（渠道名_渠道号）
 */
public class ChannelUtil {
    private static String channel = BuildConfig.FLAVOR;

    public static void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.getString("UMENG_CHANNEL") != null) {
                channel = metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String getChannel() {
        return channel;
    }

    public static String getChannelNum() {
        // With no underscore indexOf gives -1, so the whole string comes back; for "Abc_12" this
        // returns "12".
        return channel.substring(channel.indexOf('_') + 1);
    }

    private static String getChannelName() {
        int index = channel.indexOf('_');
        return index < 0 ? channel : channel.substring(0, index);
    }

    /** 欢视商店 */
    public static boolean channelIsHuanShi() {
        return getChannelName().endsWith("HuanShi");
    }

    /** 当贝市场 */
    public static boolean channelIsDangBei() {
        return getChannelName().endsWith("DangBei");
    }

    /** 小米商店 */
    public static boolean channelIsMi() {
        return getChannelName().endsWith("XiaoMi");
    }
}
