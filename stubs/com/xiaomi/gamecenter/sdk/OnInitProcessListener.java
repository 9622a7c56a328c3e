package com.xiaomi.gamecenter.sdk;

import java.util.List;

/** Stand-in for the Mi game-center SDK, which no registry serves: not the real service. */
public interface OnInitProcessListener {

    void finishInitProcess(List<String> loginMethod, int gameConfig);

    void onMiSplashEnd();
}
