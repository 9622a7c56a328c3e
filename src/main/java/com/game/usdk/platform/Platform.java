/*
 * Base for platform adapters. Subclasses implement initPlatform, loginPlatform and payPlatform
 * against a vendor SDK, while this class talks to the game server whose base URL is SERVER_URL.
 * Once a subclass's login has a user, it calls loginVerifyToken, which POSTs to /login and stores
 * the user on a code 0 answer. pay needs that user: it POSTs to /order and passes the returned
 * moid and data to payPlatform. Server calls run on a new thread and are answered on the main
 * looper, and sdkLogout clears the stored user.
 */
package com.game.usdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUPlatformUser;
import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.tools.log.LoggerU;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * A platform adapter: the platform SDK signs in and pays, the game server at SERVER_URL
 * verifies the token and makes the order.
 */
public abstract class Platform {
    protected Context platformContext;
    /**
     * This class only stores it; the tests expect subclasses to call it on logout or when the
     * SDK's login view is closed.
     */
    protected GameULogoutListener switchAccountListener;
    /**
     * Read once in the constructor. A missing key leaves it null and builds URLs such as
     * "null/login", so each post fails with a malformed-URL error and code -1.
     */
    private final String serverUrl;
    /**
     * Set only by a verified login and cleared by sdkLogout; pay refuses while it is null.
     */
    private GameUPlatformUser user;

    public Platform(Context context) {
        platformContext = context;
        serverUrl = SDKTools.getAssetPropConfig(context, GameUSDK.CONFIG).get("SERVER_URL");
    }

    public void setSwitchAccountListener(GameULogoutListener listener) {
        switchAccountListener = listener;
    }

    protected abstract void initPlatform(Context context, GameUInitListener listener);

    protected abstract void loginPlatform(Context context, GameULoginListener listener);

    protected abstract void payPlatform(Context context, GameUOrder order, String moid, String data,
                                        GameUPayListener listener);

    public void init(Context context, GameUInitListener listener) {
        initPlatform(context, listener);
    }

    public void login(Context context, GameULoginListener listener) {
        loginPlatform(context, listener);
    }

    public void pay(final Context context, final GameUOrder order, final GameUPayListener listener) {
        // This check comes before any network work, so a signed-out pay gets payFail(-1, "not
        // logged in") at once, on the caller's thread.
        if (user == null) {
            listener.payFail(-1, "not logged in");
            return;
        }
        // Example: puid "7", role "r1", server 9 and 6.9f give
        // puid=7&role_id=r1&server_id=9&money=6.9. Only the string fields go through encode.
        post("/order", "puid=" + encode(user.getPuid()) + "&role_id=" + encode(order.getRoleId())
                + "&server_id=" + order.getServerId() + "&money=" + order.getRealPayMoney(), new Answer() {
            @Override
            void onSuccess(JSONObject json) {
                // optString defaults to "", so payPlatform receives empty strings when the answer
                // lacks moid or data.
                payPlatform(context, order, json.optString("moid"), json.optString("data"), listener);
            }

            @Override
            void onFail(int code, String msg) {
                listener.payFail(code, msg);
            }
        });
    }

    public void logout(Context context, GameULogoutListener listener) {
        // The stored user is dropped before the listener hears of it, and a null listener is
        // allowed.
        sdkLogout();
        if (listener != null) {
            listener.logoutSuccess();
        }
    }

    /**
     * The hooks from here on have empty bodies; subclasses override the ones their SDK needs.
     */
    public void reportData(GameUGameData gameData) {
    }

    public void exit(Context context, GameUExitListener listener) {
    }

    public void performFeature(int featureId, GameUGoPageListener listener) {
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * The game server checks the platform token; the user is kept once it passes.
     */
    protected void loginVerifyToken(Context context, final GameUPlatformUser platformUser,
                                    final GameULoginListener listener) {
        // context is unused here. user is assigned only on a code 0 answer, so a refused token or
        // a network failure leaves any earlier user in place.
        post("/login", "puid=" + encode(platformUser.getPuid()) + "&ptoken=" + encode(platformUser.getPtoken()),
                new Answer() {
                    @Override
                    void onSuccess(JSONObject json) {
                        user = platformUser;
                        listener.loginSuccess(platformUser);
                    }

                    @Override
                    void onFail(int code, String msg) {
                        listener.loginFail(code, msg);
                    }
                });
    }

    protected void sdkLogout() {
        user = null;
    }

    /**
     * Callback pair for post; exactly one of the two runs per request, on the main thread.
     */
    private abstract static class Answer {
        abstract void onSuccess(JSONObject json);

        abstract void onFail(int code, String msg);
    }

    /**
     * null becomes "", so a missing field is sent as an empty value rather than the text "null".
     * UTF-8 is a charset Java must support, so the catch only satisfies the checked exception.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * POSTs the form off the main thread; the answer comes back on the main looper.
     */
    private void post(final String path, final String form, final Answer answer) {
        final String url = serverUrl + path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                String error = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // setDoOutput makes HttpURLConnection send a POST with the form as its body.
                    conn.setDoOutput(true);
                    // Connect and read each give up after 10 s; the timeout then counts as a
                    // failure with code -1.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(form.getBytes("UTF-8"));
                    }
                    // The \A delimiter makes Scanner return the whole body as one token. An error
                    // status makes getInputStream throw, and an empty or non-JSON body fails on
                    // next or on parsing; each of these ends in the catch.
                    json = new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
                } catch (Exception e) {
                    LoggerU.e(url + " failed: " + e);
                    error = String.valueOf(e);
                }
                // Copied into final locals because the Runnable below can only capture effectively
                // final variables.
                final JSONObject result = json;
                final String failure = error;
                // Posting to the main looper makes each Answer run on the UI thread, so tests must
                // idle that looper before the answer is seen.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // No body gives onFail(-1, exception text). code 0 gives onSuccess, and
                        // any other code gives onFail with that code (-1 when absent) and msg.
                        // Example: {"code":1,"msg":"bad"} leads to onFail(1, "bad").
                        if (result == null) {
                            answer.onFail(-1, failure);
                        } else if (result.optInt("code", -1) == 0) {
                            answer.onSuccess(result);
                        } else {
                            answer.onFail(result.optInt("code", -1), result.optString("msg"));
                        }
                    }
                });
            }
        }).start();
    }
}
