/*
 * Carries the maximum and current volume; Gson writes them under the keys maxVolume and
 * currentVolume.
 */
package com.syvotix.network.bean;

public class VolumeBean {


    public int maxVolume;
    public int currentVolume;

    public VolumeBean(int maxVolume, int currentVolume) {
        this.maxVolume=maxVolume;
        this.currentVolume = currentVolume;
    }
}
