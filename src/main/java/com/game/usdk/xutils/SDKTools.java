/*
 * Loads a properties asset into a new HashMap. Nothing is cached, so each call reopens and
 * reparses the asset.
 */
package com.game.usdk.xutils;

import android.content.Context;

import com.game.usdk.xutils.tools.log.LoggerU;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SDKTools {

    /**
     * The properties of an asset; empty when it can't be read.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String assetName) {
        Map<String, String> config = new HashMap<String, String>();
        // Any failure, such as a missing asset, is only logged, so callers get an empty map and
        // then null for every key.
        try (InputStream in = context.getAssets().open(assetName)) {
            Properties props = new Properties();
            props.load(new InputStreamReader(in, "UTF-8"));
            for (String name : props.stringPropertyNames()) {
                config.put(name, props.getProperty(name));
            }
        } catch (Exception e) {
            LoggerU.e("read " + assetName + " failed: " + e);
        }
        return config;
    }
}
