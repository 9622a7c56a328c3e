/*
 * Each call either answers its callback at once on the caller's thread or stores its input in a
 * public field for tests to read. Login numbers users 1, 2 and so on through lastUid and hands a
 * random app_pst.
 */
package com.games37.h5gamessdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.games37.h5gamessdk.model.UserInformation;

import java.util.UUID;

/**
 * Stand-in for the 37 games SDK, which no registry serves: not the real service. It keeps what it
 * is handed; init and sign-in succeed and billing answers unpaid unless a test sets the next answer.
 */
public class SQGamesSDK {
    private static final SQGamesSDK INSTANCE = new SQGamesSDK();

    /** Answers to the next call only: a failure message for init or login, a paid order. */
    public String initError;
    public String loginError;
    public boolean paid;
    public String payData;
    public Bundle roleInfo;
    public int userCenterPage;
    private SQSDKCallback backLoginViewCallback;
    private int lastUid;

    public static SQGamesSDK getInstance() {
        return INSTANCE;
    }

    public void sqSDKInit(Activity activity, SQSDKCallback callback) {
        String error = initError;
        initError = null;
        if (error == null) {
            callback.onSuccess(0, new Bundle());
        } else {
            callback.onFailure(-1, error);
        }
    }

    public void sqSDKBackLoginViewListener(SQSDKCallback callback) {
        backLoginViewCallback = callback;
    }

    /** The player closes the SDK's login view. */
    public void closeLoginView() {
        backLoginViewCallback.onSuccess(0, new Bundle());
    }

    public void sqSDKLogin(Activity activity, SQSDKCallback callback) {
        String error = loginError;
        loginError = null;
        if (error != null) {
            callback.onFailure(-1, error);
            return;
        }
        String uid = String.valueOf(++lastUid);
        UserInformation.getInstance().setmUser(new UserInformation.User(uid, "sq" + uid));
        Bundle bundle = new Bundle();
        bundle.putString("app_pst", UUID.randomUUID().toString());
        callback.onSuccess(0, bundle);
    }

    public void sqSDKGamePay(Activity activity, String data, SQSDKCallback callback) {
        payData = data;
        boolean answer = paid;
        paid = false;
        if (answer) {
            callback.onSuccess(0, new Bundle());
        } else {
            callback.onFailure(-1, "not paid");
        }
    }

    public void sqSDKLogout(Activity activity, SQSDKCallback callback) {
        UserInformation.getInstance().setmUser(null);
        callback.onSuccess(0, new Bundle());
    }

    public void sqSDKReportRoleInfo(Activity activity, Bundle bundle) {
        roleInfo = bundle;
    }

    public void sqSDKExit(Activity activity, SQSDKCallback callback) {
        callback.onSuccess(0, new Bundle());
    }

    public void sqOpenUserCenter(Activity activity, int page) {
        userCenterPage = page;
    }

    public void sqBindPhone(Activity activity, SQSDKCallback callback) {
        callback.onSuccess(0, new Bundle());
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }
}
