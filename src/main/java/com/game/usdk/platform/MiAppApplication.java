/*
 * Sets up the Mi game-center SDK at Application level, and its proxy hooks forward to the matching
 * Application callbacks. onProxyCreate reads APP_ID and APP_KEY from the config_sdk.properties
 * asset, builds the shared MiAppInfo and calls MiCommplatform.Init. The init listener only logs,
 * and it sets miSplashEnd once the splash ends. The other hooks call the superclass and log.
 */
package com.game.usdk.platform;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.game.usdk.interfaces.IApplicationListener;
import com.game.usdk.model.GameUParams;
import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;
import java.util.Map;

/**
 * 申明XiaoMiApplication.
 */
public class MiAppApplication extends Application implements IApplicationListener {

    /**
     * Starts false and turns true only from the init listener's onMiSplashEnd. Nothing in this
     * class sets it back.
     */
    public static boolean miSplashEnd = false;
    /**
     * Built in onProxyCreate, so it stays null until that hook has run.
     */
    public static MiAppInfo appInfo;
    private static String appId;
    private static String appKey;
    private static String packageName;

    /**
     * 初始化.
     */
    public void onProxyCreate() {
        // This hook stands in for onCreate, so it runs the base Application setup before the SDK
        // is initialised.
        super.onCreate();
        LoggerU.i("MiAppApplication.onProxyCreate");
        Map<String, String> propConfig = SDKTools.getAssetPropConfig(this, "config_sdk.properties");
        GameUParams params = new GameUParams(propConfig);
        // Both values come from config_sdk.properties and are copied straight into appInfo for the
        // SDK init below.
        appId = params.getString("APP_ID");
        appKey = params.getString("APP_KEY");
        appInfo = new MiAppInfo();
        appInfo.setAppId(appId);
        appInfo.setAppKey(appKey);
        MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> loginMethod, int gameConfig) {
                LoggerU.i("mi Init success");
            }

            @Override
            public void onMiSplashEnd() {
                miSplashEnd = true;
            }
        });
    }

    /**
     * Application绑定Context时调用.
     *
     * @param base Context
     */
    public void onProxyAttachBaseContext(Context base) {
        // The base Context has to be attached before the Application uses it, so the proxy
        // forwards to attachBaseContext directly.
        super.attachBaseContext(base);
        LoggerU.i("MiAppApplication.attachBaseContext");
    }

    /**
     * 配置更改.
     *
     * @param newConfig 配置
     */
    public void onProxyConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LoggerU.i("MiAppApplication.onProxyConfigurationChanged");
    }

    /**
     * 应用终止.
     */
    public void onProxyTerminate() {
        super.onTerminate();
    }

}
