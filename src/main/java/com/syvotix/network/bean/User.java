/*
 * An immutable name and IP pair for one LAN device; NetworkUtil builds the local one from the
 * device model.
 */
package com.syvotix.network.bean;

/**
 * 局域网中的一台设备：名称和IP
 */
public class User {
    private String name;
    private String ip;

    public User(String name, String ip) {
        this.name = name;
        this.ip = ip;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }
}
