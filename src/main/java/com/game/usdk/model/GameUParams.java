/*
 * Wraps the given properties map without copying it; getString is a plain lookup, which gives null
 * for absent keys in the HashMap that SDKTools builds.
 */
package com.game.usdk.model;

import java.util.Map;

/**
 * The settings of config_sdk.properties.
 */
public class GameUParams {
    private final Map<String, String> params;

    public GameUParams(Map<String, String> params) {
        this.params = params;
    }

    public String getString(String key) {
        return params.get(key);
    }
}
