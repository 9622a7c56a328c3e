package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in for the Mi game-center SDK, which no registry serves: not the real service. */
public class MiAppInfo {
    public String appId;
    public String appKey;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
