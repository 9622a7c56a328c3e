/*
 * Holds one process-wide SDK object. init loads config_sdk.properties into GameUParams, builds the
 * class named by PLATFORM through its Context constructor with the activity, and hands the
 * listener to that platform's init. getParams and getPlatform give null until init has run. When
 * construction fails, the listener gets initFail(-1, exception text), platform init is skipped,
 * and the platform field keeps whatever it held before.
 */
package com.game.usdk;

import android.app.Activity;
import android.content.Context;

import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.model.GameUParams;
import com.game.usdk.platform.Platform;
import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.tools.log.LoggerU;

/**
 * The game's entry: makes and inits the platform that PLATFORM names.
 */
public class GameUSDK {
    public static final String CONFIG = "config_sdk.properties";
    private static GameUSDK instance;
    private GameUParams params;
    private Platform platform;

    public static synchronized GameUSDK getInstance() {
        if (instance == null) {
            instance = new GameUSDK();
        }
        return instance;
    }

    public void init(Activity activity, GameUInitListener listener) {
        params = new GameUParams(SDKTools.getAssetPropConfig(activity, CONFIG));
        try {
            platform = (Platform) Class.forName(params.getString("PLATFORM"))
                    .getConstructor(Context.class).newInstance(activity);
        } catch (Exception e) {
            LoggerU.e("no platform: " + e);
            listener.initFail(-1, String.valueOf(e));
            return;
        }
        platform.init(activity, listener);
    }

    public GameUParams getParams() {
        return params;
    }

    public Platform getPlatform() {
        return platform;
    }
}
