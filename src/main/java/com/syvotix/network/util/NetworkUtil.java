/*
 * Finds the local device's identity: the first non-loopback IPv4 address on an interface that is
 * up and is not loopback, and a cached User combining that address with the device model.
 */
package com.syvotix.network.util;

import android.os.Build;

import com.syvotix.network.bean.User;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtil {
    /**
     * Built on the first getMeUser call and reused afterwards, so its IP is the one found at that
     * moment.
     */
    private static User mMe;

    public static User getMeUser() {
        if (mMe == null) {
            mMe = new User(Build.MODEL, getLocalHostIp());
        }
        return mMe;
    }

    /**
     * 本机局域网IPv4地址，没有网卡时为回环地址
     */
    public static String getLocalHostIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) continue;
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Skips IPv6 addresses. When several networks are up, the first match in the
                    // platform's enumeration order wins.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("getLocalHostIp:" + e.toString());
        }
        // Also returned when enumeration throws or no interface has a usable IPv4 address.
        return "127.0.0.1";
    }
}
