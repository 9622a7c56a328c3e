/*
 * Adapts the Mi game-center SDK to the Platform base class. Init prepares the window and reads
 * APP_ID from the GameUSDK params. Login starts miLogin and pay builds a MiBuyInfo from the
 * order's JSON data, and both pass this object as the result listener. Results come back through
 * finishLoginProcess and finishPayProcess, which read the listeners stored by loginPlatform and
 * payPlatform, so those calls must come first. reportData caches the latest game data in a static
 * field that payPlatform copies into the purchase extras. The session set on login success decides
 * whether exit uses the SDK's exit flow or a local dialog.
 */
package com.game.usdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.game.usdk.GameUSDK;
import com.game.usdk.GameUSDKCheckList;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUParams;
import com.game.usdk.model.GameUPlatformUser;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONObject;

public class MiPlatformSDK extends Platform
        implements OnLoginProcessListener, OnPayProcessListener {
    private final static String TAG = "PlatformSDK";
    /**
     * These fields are static, so they are shared by every instance and outlive any single one.
     */
    private static GameUInitListener initListener;
    private static GameUPayListener payListener;
    private static GameUGameData gameData;
    /**
     * Stays null until a login succeeds. exit checks it to choose between the SDK exit flow and
     * the local dialog.
     */
    private static String session = null;
    private static String uid = null;
    private static String appid;
    /**
     * Unlike the static fields, this is per instance. loginPlatform sets it, and
     * sendLoginSuccessReq and the login retries read it.
     */
    private GameULoginListener loginListener;

    public MiPlatformSDK(Context ctx) {
        super(ctx);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        writeLog(" onCreate");
        // Tells the SDK about the main activity. onDestroy makes the matching
        // onMainActivityDestory call.
        MiCommplatform.getInstance().onMainActivityCreate(activity);
        //强制Debug模式
        GameUSDKCheckList.isDebug = true;
    }

    @Override
    protected void initPlatform(Context context, GameUInitListener listener) {
        writeLog("init()");
        initListener = listener;

        // The context has to be an Activity, because any other Context makes this cast throw
        // ClassCastException.
        Activity activity = (Activity) context;
        Window window = activity.getWindow();
        // On API 21 and up the layout runs under a black status bar. On 19 and 20 both system bars
        // are made translucent. Below 19 the window is left as it is.
        if (Build.VERSION.SDK_INT >= 21) {

            // 布局延伸到状态栏下，状态栏设为黑色
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // 设置系统状态栏和导航栏透明
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        GameUParams params = GameUSDK.getInstance().getParams();
        // Without params an error is logged and initListener gets initFail.
        if (params == null) {
            Log.e(TAG, "未配置appid/appkey，请检查");
            initListener.initFail(-1, "未配置appid/appkey");
        } else {
            appid = params.getString("APP_ID");
            String appkey = params.getString("APP_KEY");
            // The key itself never reaches the log: a non-empty key shows as *** and an empty one
            // as nothing.
            writeLog("read params,appid:" + appid + " ,appkey:" + (TextUtils.isEmpty(appkey) ? "" : "***"));

            // Only the first activity to get here is stored, and later inits keep it.
            if (MiCommplatform.sLoginActivity == null) {
                MiCommplatform.sLoginActivity = activity;
            }
            // Success is reported without an SDK call here, because MiCommplatform.Init runs in
            // MiAppApplication.onProxyCreate.
            initListener.initSuccess();
        }
    }

    private void writeLog(String log) {
        LoggerU.i("[xiaomi] log: " + log);
    }

    @Override
    protected void loginPlatform(Context context, GameULoginListener listener) {
        loginListener = listener;
        writeLog("Mi loginPlatform:" + context);
        // Passes this object as the OnLoginProcessListener, so the outcome arrives in
        // finishLoginProcess.
        MiCommplatform.getInstance().miLogin((Activity) context, this);
    }


    /**
     * 登录成功之后，转发请求给游戏服务器，
     * 请求中含有从米账户平台获取的userId与token，
     * 由服务器校验userId和token的有效性。
     */
    private void sendLoginSuccessReq(String openid, String token) {
        // With no stored login listener, the login result is dropped and no verification request
        // is made.
        if (loginListener != null) {
            GameUPlatformUser platformUser = new GameUPlatformUser(platformContext);
            platformUser.setPtoken(token);
            platformUser.setPuid(openid);
            platformUser.setPuname("");
            writeLog("sendLoginSuccessReq()");
            // Verification uses platformContext rather than the Activity that was given to
            // loginPlatform.
            loginVerifyToken(platformContext, platformUser, loginListener);
        }
    }


    @Override
    protected void payPlatform(final Context context, GameUOrder order, String moid, String data, GameUPayListener listener) {
        payListener = listener;
        final String roleid = order.getRoleId();
        final String sid = String.valueOf(order.getServerId());

        // money stays 0 if data is not valid JSON or has no top-level money field. For example,
        // {"money":30} gives 30.
        int money = 0;
        try {
            JSONObject json = new JSONObject(data);
            money = json.optInt("money", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        writeLog("开始支付：" + money + ", moid:" + moid + ", data:" + data);

        // These are the defaults kept when pay_data is missing or unreadable.
        String cpOrderId = moid;
        String cpUserInfo = "";

        try {
            // If pay_data is absent, optJSONObject returns null and the next line throws inside
            // this try. cpOrderId then stays moid, cpUserInfo stays empty and money keeps the
            // top-level value. When pay_data is present, a missing "amount" falls back to the real
            // pay money cut to an int, e.g. 6.9 becomes 6.
            JSONObject jsonObj = new JSONObject(data).optJSONObject("pay_data");
            cpOrderId = jsonObj.optString("cpOrderId", moid);
            money = jsonObj.optInt("amount", (int) order.getRealPayMoney());
            cpUserInfo = jsonObj.optString("cpUserInfo", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(cpOrderId);
        miBuyInfo.setCpUserInfo(cpUserInfo);
        // The amount is whatever money ended up as after both parses.
        miBuyInfo.setAmount(money);  //设置支付金额
        Bundle mBundle = new Bundle();
        // These extras come from the last GameUGameData given to reportData, if any.
        if (gameData != null) {
            mBundle.putString("balance", "" + gameData.getBalance());
            mBundle.putString("vip", gameData.getVipLevel());
            mBundle.putString("lv", "" + gameData.getRoleLevel());
            mBundle.putString("partyName", gameData.getPartyName());
            mBundle.putString("roleName", "" + gameData.getRoleName());
        }
        // roleId and serverName are set even when no game data has been reported. serverName holds
        // the order's server id, not a name.
        mBundle.putString("roleId", roleid);
        mBundle.putString("serverName", sid);
        miBuyInfo.setExtraInfo(mBundle); //设置用户账户信息

        try {
            // Passes this object as the OnPayProcessListener, so the result reaches
            // finishPayProcess. An exception here is only printed, and nothing reports it to the
            // pay listener.
            MiCommplatform.getInstance().miUniPay((Activity) context, miBuyInfo, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logout(Context context, GameULogoutListener listener) {
        // Logout makes no Mi SDK call. It only notifies the base class's switch-account listener,
        // if one is set.
        super.logout(context, listener);
        writeLog("logout()");
        if (switchAccountListener != null) {
            switchAccountListener.logoutSuccess();
        }
    }

    @Override
    public void reportData(GameUGameData gameData) {
        super.reportData(gameData);
        // Stored before the type check, so every report of any type refreshes the data that
        // payPlatform copies.
        MiPlatformSDK.gameData = gameData;
        // Only types 1002, 1003 and 1004 go to the SDK as RoleData. Other types are only cached.
        if (gameData.getDataType() == 1002
                || gameData.getDataType() == 1003
                || gameData.getDataType() == 1004) {
            RoleData data = new RoleData();
            data.setLevel("" + gameData.getRoleLevel());
            data.setRoleId("" + gameData.getRoleId());
            data.setRoleName("" + gameData.getRoleName());
            // The zone id and zone name fill both the server fields and the zone fields.
            data.setServerId("" + gameData.getZoneId());
            data.setServerName("" + gameData.getZoneName());
            data.setZoneId("" + gameData.getZoneId());
            data.setZoneName("" + gameData.getZoneName());
            // platformContext is cast to Activity, so it must be one.
            MiCommplatform.getInstance().submitRoleData((Activity) platformContext, data);
        }
    }

    @Override
    public void exit(Context context, final GameUExitListener listener) {
        super.exit(context, listener);
        writeLog("exit()");
        // A non-empty session means a login succeeded. The SDK exit flow then runs, and
        // exitSuccess fires only for code 10001, so any other code leaves the game running.
        if (!TextUtils.isEmpty(session)) {
            writeLog("session is not Empty");
            MiCommplatform.getInstance().miAppExit((Activity) context,
                    new OnExitListner() {
                        @Override
                        public void onExit(int code) {
                            if (code == 10001) {
                                writeLog("MI_XIAOMI_EXIT");
                                listener.exitSuccess();
                            }
                        }
                    });
        } else {
            // With no session, a local dialog asks the user instead. The negative button confirms
            // the exit, and the positive button only closes the dialog.
            AlertDialog.Builder normalDialog =
                    new AlertDialog.Builder(context);
            normalDialog.setTitle("退出游戏");
            normalDialog.setMessage("客官，不多玩一会吗？");
            normalDialog.setNegativeButton("不玩了",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.exitSuccess();
                        }
                    });
            normalDialog.setPositiveButton("继续玩",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            normalDialog.show();
        }
    }

    @Override
    public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
        // Failure, cancel and any unlisted code all retry login after 500 ms on the main looper,
        // so the login UI comes back until a login succeeds. -18006 is only logged, because a
        // login is already running.
        switch (code) {
            case -102: {  //登录失败
                writeLog("Mi ERROR_LOGIN_FAIL");
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        login(platformContext, loginListener);
                    }
                }, 500);
                break;
            }
            case -12: {  //取消登录
                writeLog("Mi ERROR_LOGIN_CANCEL");
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        login(platformContext, loginListener);
                    }
                }, 500);
                break;
            }
            case -18006: {  //登录操作正在进行中
                writeLog("Mi ERROR_LOGIN_ACTION_EXECUTED");
                break;
            }
            case 0: { //登陆成功
                // uid and session are static, so later exit checks and other instances see them.
                uid = accountInfo.getUid();
                session = accountInfo.getSessionId();
                writeLog("Mi loginSuccess");
                ((Activity) platformContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendLoginSuccessReq(uid, session);
                    }
                });
                break;
            }
            default: {
                writeLog("Mi ERROR_LOGIN_FAIL_Other:" + code);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        login(platformContext, loginListener);
                    }
                }, 500);
                break;
            }
        }
    }

    @Override
    public void finishPayProcess(int code) {
        // Only 0, -18003 and -18004 reach the pay listener. -18006 and any other code are only
        // logged, and the listener gets no call for them.
        switch (code) {
            case 0: {
                writeLog("Mi MI_XIAOMI_PAYMENT_SUCCESS");
                payListener.paySuccess();
                break;
            }
            case -18003: { //支付失败。
                writeLog("Mi MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE");
                // Failure and cancel both report code -1, so only the message tells them apart.
                payListener.payFail(-1, "购买失败");
                break;
            }
            case -18004: { //取消支付。
                writeLog("Mi MI_XIAOMI_PAYMENT_ERROR_PAY_CANCEL");
                payListener.payFail(-1, "取消购买");
                break;
            }
            case -18006: { //支付操作正在进行中。
                writeLog("Mi MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED");
                break;
            }
            default:
                writeLog("Mi MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED" + code);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("Lifecycle listener-->>", "onDestroy");
        // Matches the onMainActivityCreate call made in onCreate.
        MiCommplatform.getInstance().onMainActivityDestory();
    }


}
