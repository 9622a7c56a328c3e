/*
 * Adds the IApplicationListener proxy hooks to the SQGamesSDK's GameSDKApplication. Each hook
 * forwards straight to the matching Application callback of that superclass, so the SDK's create,
 * attach, configuration and terminate handling runs.
 */
package com.game.usdk.platform;

import android.content.Context;
import android.content.res.Configuration;

import com.game.usdk.interfaces.IApplicationListener;
import com.games37.h5gamessdk.GameSDKApplication;

/**
 * SQSDK提供的Application代理类.
 */
public class SQProxyApplication extends GameSDKApplication implements IApplicationListener {

    @Override
    public void onProxyCreate() {
        super.onCreate();
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onProxyTerminate() {
        super.onTerminate();
    }
}
