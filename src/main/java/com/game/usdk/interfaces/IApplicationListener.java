package com.game.usdk.interfaces;

import android.content.Context;
import android.content.res.Configuration;

/**
 * A platform's Application proxy, handed the app's lifecycle by GameUApplication.
 */
public interface IApplicationListener {

    void onProxyCreate();

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyTerminate();
}
