/*
 * Adapts SQGamesSDK to the Platform base class. It forwards init, login, pay, logout, role
 * reports, exit and each Activity lifecycle event to the SDK, and turns its SQSDKCallback results
 * into GameU listener calls. On login success it builds a GameUPlatformUser from the SDK's
 * logged-in account and the app_pst token, then passes it to loginVerifyToken. Lifecycle and
 * report calls use the base class's platformContext, while init, login, pay, logout and exit use
 * the Context passed in. In every case the context is cast to Activity.
 */
package com.game.usdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUPlatformUser;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.games37.h5gamessdk.BaseGameSDKCallback;
import com.games37.h5gamessdk.SQGamesSDK;
import com.games37.h5gamessdk.SQSDKCallback;
import com.games37.h5gamessdk.model.UserInformation;

public class SQPlatformSDK extends Platform {

    public static final String TAG = "SQPlatformSDK";

    public SQPlatformSDK(Context ctx) {
        super(ctx);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        LoggerU.i("[SQPlatformSDK] onCreate");
    }

    @Override
    public void initPlatform(final Context context, final GameUInitListener listener) {
        LoggerU.e("[SQPlatformSDK] init");
        // The SDK's onCreate is called here, when init starts, rather than from the onCreate hook
        // above.
        SQGamesSDK.getInstance().onCreate((Activity) context);
        SQGamesSDK.getInstance().sqSDKInit((Activity) context, new SQSDKCallback() {
            @Override
            public void onSuccess(int i, Bundle bundle) {
                listener.initSuccess();
                Log.i(TAG, "初始化成功");
            }

            @Override
            public void onFailure(int i, String s) {
                listener.initFail(-1, "msg");
                Log.e(TAG, "初始化失败：" + s);
            }
        });
        //37SDK登录界面关闭，执行游戏内的登出逻辑
        SQGamesSDK.getInstance().sqSDKBackLoginViewListener(new SQSDKCallback() {
            @Override
            public void onSuccess(int i, Bundle bundle) {
                // Closing the SDK login view counts as a logout only if a switch-account listener
                // is set, and failures are ignored.
                if (null != switchAccountListener) {
                    switchAccountListener.logoutSuccess();
                }
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
    }


    @Override
    public void loginPlatform(final Context context, final GameULoginListener listener) {
        SQGamesSDK.getInstance().sqSDKLogin((Activity) context, new SQSDKCallback() {
            @Override
            public void onSuccess(int i, Bundle bundle) {
                // app_pst from the result bundle becomes the token. The puid is the user's login
                // account, not the uid that is logged.
                String appPst = bundle.getString("app_pst");
                LoggerU.i("37SDK登录成功,uid:"
                        + UserInformation.getInstance().getmUser().getUid());
                GameUPlatformUser user = new GameUPlatformUser(context);
                user.setPuid(UserInformation.getInstance().getmUser().getLogin_account());
                user.setPtoken(appPst);
                // The final login success or failure comes from loginVerifyToken, using this same
                // listener.
                loginVerifyToken(context, user, listener);

            }

            @Override
            public void onFailure(int i, String s) {
                Log.e(TAG, "登录失败：" + s);
                // The SDK's error code is replaced with -1, and only its message is passed on.
                listener.loginFail(-1, s);
            }
        });
    }

    @Override
    public void payPlatform(Context context, GameUOrder order, String moid, String data,
                            final GameUPayListener listener) {
        LoggerU.i("sq data:" + data);

        // Null or empty data shows a toast and returns without calling the SDK or the listener.
        if (TextUtils.isEmpty(data)) {
            CommonUtils.showToast(context, "支付参数 [payData] 异常");
            LoggerU.e("支付参数 [payData] 异常");
            return;
        }

        // data goes to the SDK unchanged, and a failure's code and message are forwarded as they
        // are.
        SQGamesSDK.getInstance().sqSDKGamePay((Activity) context, data, new SQSDKCallback() {
            @Override
            public void onSuccess(int i, Bundle bundle) {
                listener.paySuccess();
            }

            @Override
            public void onFailure(int i, String s) {
                listener.payFail(i, s);
            }
        });
    }

    @Override
    public void logout(final Context context, final GameULogoutListener listener) {
        // This override does not call super.logout. On success the toast always shows, but
        // sdkLogout and logoutSuccess run only when a listener was given.
        SQGamesSDK.getInstance().sqSDKLogout((Activity) context, new SQSDKCallback() {
            @Override
            public void onSuccess(int i, Bundle bundle) {
                CommonUtils.showToast(context, "登出成功，再次点击登录将弹出登录界面");
                if (null != listener) {
                    sdkLogout();
                    listener.logoutSuccess();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (null != listener) {
                    listener.logoutFail(i, s);
                }
            }
        });
    }

    @Override
    public void reportData(GameUGameData gameData) {
        super.reportData(gameData);
        Bundle extraData = new Bundle();
        // Every field is sent as a string. Numeric fields are joined with an empty string, so a
        // role level of 35 becomes "35".
        extraData.putString("serverId", gameData.getZoneId());
        extraData.putString("serverName", gameData.getZoneName());
        extraData.putString("roleId", gameData.getRoleId());
        extraData.putString("roleName", gameData.getRoleName());
        extraData.putString("roleLevel", gameData.getRoleLevel() + "");
        extraData.putString("balance", gameData.getBalance() + "");
        extraData.putString("vipLevel", gameData.getVipLevel() + "");
        // Types 1001 to 1004 are copied into dataType. For 1005 or any other type, only a warning
        // is logged and the bundle is still sent without dataType.
        switch (gameData.getDataType()) {
            case 1001:
                extraData.putInt("dataType", 1001);
                break;
            case 1002:
                extraData.putInt("dataType", 1002);
                break;
            case 1003:
                extraData.putInt("dataType", 1003);
                break;
            case 1004:
                extraData.putInt("dataType", 1004);
                break;
            case 1005:
                LoggerU.w("data report type [GAMEDATA_TYPE_EXIT] don't support!");
                break;
            default:
                LoggerU.w("data report type [" + gameData.getDataType() + "] don't support!");
                break;
        }
        SQGamesSDK.getInstance().sqSDKReportRoleInfo((Activity) platformContext, extraData);
    }

    @Override
    public void exit(Context context, final GameUExitListener listener) {
        super.exit(context, listener);
        // exitSuccess runs only on the SDK's success callback. A failure leaves the game open and
        // does not call the listener.
        SQGamesSDK.getInstance().sqSDKExit((Activity) context, new BaseGameSDKCallback() {
            @Override
            public void onSuccess(int i, Bundle bundle) {
                listener.exitSuccess();
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        SQGamesSDK.getInstance().onPause((Activity) platformContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        SQGamesSDK.getInstance().onResume((Activity) platformContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SQGamesSDK.getInstance().onDestroy((Activity) platformContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SQGamesSDK.getInstance().onActivityResult(
                (Activity) platformContext, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SQGamesSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onStart() {
        // The SDK's onStart runs before the base hook, and onStop below does the same. Every other
        // lifecycle hook here calls super first.
        SQGamesSDK.getInstance().onStart((Activity) platformContext);
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        SQGamesSDK.getInstance().onRestart((Activity) platformContext);
    }

    @Override
    public void onStop() {
        SQGamesSDK.getInstance().onStop((Activity) platformContext);
        super.onStop();
    }

    /**
     * Feature 4 opens the user center with page 3, and feature 3 opens it with page 1. Feature 7
     * starts phone binding and reports its result to the listener, if one was given. Other ids
     * reach only the base performFeature.
     */
    @Override
    public void performFeature(int featureid, final GameUGoPageListener listener) {
        super.performFeature(featureid, listener);
        if (featureid == 4) {
            SQGamesSDK.getInstance().sqOpenUserCenter((Activity) platformContext, 3);
        }
        if (featureid == 3) {
            SQGamesSDK.getInstance().sqOpenUserCenter((Activity) platformContext, 1);
        }
        if (featureid == 7) {
            SQGamesSDK.getInstance().sqBindPhone((Activity) platformContext,
                    new BaseGameSDKCallback() {
                        @Override
                        public void onSuccess(int i, Bundle bundle) {
                            if (listener != null) {
                                listener.performSuccess(i);
                            }
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            if (listener != null) {
                                listener.performFail(i, s);
                            }
                        }
                    });
        }
    }
}
