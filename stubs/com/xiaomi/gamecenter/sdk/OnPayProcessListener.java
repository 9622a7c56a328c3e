package com.xiaomi.gamecenter.sdk;

/** Stand-in for the Mi game-center SDK, which no registry serves: not the real service. */
public interface OnPayProcessListener {

    void finishPayProcess(int code);
}
