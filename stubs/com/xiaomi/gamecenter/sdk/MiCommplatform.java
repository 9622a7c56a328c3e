package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Stand-in for the Mi game-center SDK, which no registry serves: not the real service. It keeps
 * what it is handed; sign-in succeeds and billing answers unpaid unless a test sets the next answer.
 */
public class MiCommplatform {
    public static Activity sLoginActivity;
    private static final MiCommplatform INSTANCE = new MiCommplatform();

    public MiAppInfo appInfo;
    public Activity mainActivity;
    /** Answers to the next miLogin and miUniPay only. */
    public int loginCode = 0;
    public int payCode = -18003;
    public MiBuyInfo buyInfo;
    public RoleData roleData;
    private int lastUid;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        INSTANCE.appInfo = appInfo;
        listener.finishInitProcess(new ArrayList<String>(), 0);
        listener.onMiSplashEnd();
    }

    public void onMainActivityCreate(Activity activity) {
        mainActivity = activity;
    }

    public void onMainActivityDestory() {
        mainActivity = null;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        int code = loginCode;
        loginCode = 0;
        listener.finishLoginProcess(code, code == 0
                ? new MiAccountInfo(String.valueOf(++lastUid), UUID.randomUUID().toString()) : null);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        this.buyInfo = buyInfo;
        int code = payCode;
        payCode = -18003;
        listener.finishPayProcess(code);
    }

    public void submitRoleData(Activity activity, RoleData data) {
        roleData = data;
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(10001);
    }
}
