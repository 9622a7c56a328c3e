/*
 * Reads the APPLICATION_PROXY class name from config_sdk.properties while the base context is
 * attached, creates that class through its no-argument constructor and forwards attach, create,
 * configuration-change and terminate callbacks to it. Any failure is only logged and proxy stays
 * null, so each later callback skips the forwarding.
 */
package com.game.usdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.game.usdk.interfaces.IApplicationListener;
import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.tools.log.LoggerU;

/**
 * The game's Application: hands its lifecycle to the proxy that APPLICATION_PROXY names.
 */
public class GameUApplication extends Application {
    private IApplicationListener proxy;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        String name = SDKTools.getAssetPropConfig(base, GameUSDK.CONFIG).get("APPLICATION_PROXY");
        try {
            // A missing key reaches Class.forName as null, which throws, so it lands in the same
            // catch as an unknown or wrongly typed class.
            proxy = (IApplicationListener) Class.forName(name).newInstance();
            proxy.onProxyAttachBaseContext(base);
        } catch (Exception e) {
            LoggerU.e("no application proxy: " + e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (proxy != null) {
            proxy.onProxyCreate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (proxy != null) {
            proxy.onProxyConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (proxy != null) {
            proxy.onProxyTerminate();
        }
    }
}
