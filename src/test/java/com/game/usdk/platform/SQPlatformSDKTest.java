/*
 * Robolectric tests that build SQPlatformSDK directly on an activity, without GameUSDK, and drive
 * it against the SQGamesSDK stub and the local GameServer. The stub's one-shot fields (initError,
 * loginError, paid) choose the SDK's next answer. Its recorded fields (payData, roleInfo,
 * userCenterPage) show what the platform handed over. Results arrive through a Recorder, which
 * pumps the main looper.
 */
package com.game.usdk.platform;

import android.app.Activity;
import android.os.Bundle;

import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.games37.h5gamessdk.SQGamesSDK;
import com.games37.h5gamessdk.model.UserInformation;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The jobs through SQPlatformSDK made with the game's activity.
 */
@RunWith(RobolectricTestRunner.class)
public class SQPlatformSDKTest {
    private final Recorder rec = new Recorder();
    private final SQGamesSDK sq = SQGamesSDK.getInstance();
    private GameServer server;
    private Activity activity;
    private SQPlatformSDK platform;

    @Before
    public void setUp() throws Exception {
        server = Recorder.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built directly; Platform reads SERVER_URL from the same config as the server started
        // above.
        platform = new SQPlatformSDK(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Full sign-in through the SDK and the server, needed before pay can pass the logged-in check.
     */
    private void login() throws Exception {
        platform.login(activity, rec);
        assertEquals("loginSuccess", rec.next());
    }

    @Test
    public void initSucceedsOrFailsWithMsg() throws Exception {
        platform.init(activity, rec);
        assertEquals("initSuccess", rec.next());
        // Set only after the first init, because the stub clears it on each call; it fails only
        // the second init.
        sq.initError = "no network";
        platform.init(activity, rec);
        assertEquals("initFail -1 msg", rec.next());
    }

    @Test
    public void loginVerifiedByGameServerOrFails() throws Exception {
        login();
        // The puid is expected to be the SDK user's login account.
        assertEquals(UserInformation.getInstance().getmUser().getLogin_account(), rec.user.getPuid());
        // loginError fails the next login inside the SDK, before any server call, and the game
        // gets -1.
        sq.loginError = "closed";
        platform.login(activity, rec);
        assertEquals("loginFail -1", rec.next());
    }

    @Test
    public void payHandsOrderDataToSdkAndAnswersGame() throws Exception {
        login();
        GameUOrder order = new GameUOrder();
        // Only money is set, so role_id goes to /order as "" and server_id as 0.
        order.setRealPayMoney(6);
        platform.pay(activity, order, rec);
        // The stub answers unpaid by default, and its failure text is expected to reach the game
        // unchanged with -1.
        assertEquals("payFail -1 not paid", rec.next());
        // The JSON handed to the SDK is expected to hold the puid at pay_data.cpUserInfo.
        assertEquals(rec.user.getPuid(),
                new JSONObject(sq.payData).getJSONObject("pay_data").getString("cpUserInfo"));
        // paid covers only the next pay, because the stub resets it.
        sq.paid = true;
        platform.pay(activity, order, rec);
        assertEquals("paySuccess", rec.next());
    }

    @Test
    public void payWithEmptyDataOnlyShowsToast() {
        // Calls payPlatform directly with empty data, bypassing login and the server; the test
        // expects a toast and no listener call.
        platform.payPlatform(activity, new GameUOrder(), "m1", "", rec);
        assertEquals("支付参数 [payData] 异常", ShadowToast.getTextOfLatestToast());
        assertTrue(rec.events.isEmpty());
    }

    @Test
    public void logoutForgetsUserSoPayFails() throws Exception {
        login();
        // logout is expected to clear the SDK's user as well as Platform's. The following pay then
        // stops at the not-logged-in check without reaching the server.
        platform.logout(activity, rec);
        assertEquals("logoutSuccess", rec.next());
        assertEquals("登出成功，再次点击登录将弹出登录界面", ShadowToast.getTextOfLatestToast());
        assertNull(UserInformation.getInstance().getmUser());
        platform.pay(activity, new GameUOrder(), rec);
        assertEquals("payFail -1 not logged in", rec.next());
    }

    @Test
    public void closingLoginViewSwitchesAccount() throws Exception {
        platform.init(activity, rec);
        rec.next();
        // The listener is set after init and closing the view is still expected to reach it, so
        // the platform reads the field at callback time.
        platform.setSwitchAccountListener(rec);
        sq.closeLoginView();
        assertEquals("logoutSuccess", rec.next());
    }

    @Test
    public void roleReportTypedFor1001To1004Only() {
        GameUGameData data = new GameUGameData();
        data.setZoneId("9");
        // One bean is reused for every type. Each report is expected to replace roleInfo, with
        // serverId taken from zoneId, and 1005 to carry no dataType key, read back as -1.
        for (int type = 1001; type <= 1005; type++) {
            data.setDataType(type);
            platform.reportData(data);
            Bundle info = sq.roleInfo;
            assertEquals("9", info.getString("serverId"));
            assertEquals(type <= 1004 ? type : -1, info.getInt("dataType", -1));
        }
    }

    @Test
    public void exitOnSdkSuccess() throws Exception {
        platform.exit(activity, rec);
        assertEquals("exitSuccess", rec.next());
    }

    @Test
    public void featurePagesAndPhoneBinding() throws Exception {
        // Feature 3 is expected to open user-center page 1, feature 4 page 3, and 7 to bind the
        // phone, answered as performSuccess 0.
        platform.performFeature(3, rec);
        assertEquals(1, sq.userCenterPage);
        platform.performFeature(4, rec);
        assertEquals(3, sq.userCenterPage);
        platform.performFeature(7, rec);
        assertEquals("performSuccess 0", rec.next());
    }
}
