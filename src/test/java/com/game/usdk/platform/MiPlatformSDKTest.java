/*
 * Robolectric tests that drive GameUSDK with the platform named in the test config, against a
 * local GameServer on SERVER_URL's port and a MiCommplatform whose fields the tests set and
 * inspect. setUp starts the server, builds an activity, runs GameUSDK.init with a Recorder and
 * takes the first recorded event. Each test then sets fields such as loginCode or payCode before a
 * call to choose the SDK's answer. It reads the results from the Recorder, which pumps the main
 * looper.
 */
package com.game.usdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;

import com.game.usdk.GameUApplication;
import com.game.usdk.GameUSDK;
import com.game.usdk.GameUSDKCheckList;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs through GameUSDK and the configured Mi platform.
 */
@RunWith(RobolectricTestRunner.class)
public class MiPlatformSDKTest {
    private final Recorder rec = new Recorder();
    private final MiCommplatform mi = MiCommplatform.getInstance();
    private GameServer server;
    private Activity activity;
    private MiPlatformSDK platform;
    private String initEvent;

    @Before
    public void setUp() throws Exception {
        server = Recorder.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared before init, so initMakesConfiguredPlatform can show that init set it to this
        // activity.
        MiCommplatform.sLoginActivity = null;
        GameUSDK.getInstance().init(activity, rec);
        // A ClassCastException here means PLATFORM names a class other than MiPlatformSDK.
        platform = (MiPlatformSDK) GameUSDK.getInstance().getPlatform();
        // Consumes the init result, so later next() calls see only the test's own events.
        initEvent = rec.next();
    }

    @After
    public void tearDown() {
        // Stopped after every test so that the next setUp can bind the same port again.
        server.stop();
    }

    /**
     * Role report with the fixed values that the pay and role-report tests look for in the SDK's
     * inputs: zone "9"/"s9", role "r1"/"hero", level 12, balance 30.
     */
    private GameUGameData role(int type) {
        GameUGameData data = new GameUGameData();
        data.setDataType(type);
        data.setZoneId("9");
        data.setZoneName("s9");
        data.setRoleId("r1");
        data.setRoleName("hero");
        data.setRoleLevel(12);
        data.setBalance(30);
        return data;
    }

    /**
     * Order of 6.9 for role r1 on server 9.
     */
    private GameUOrder order() {
        GameUOrder order = new GameUOrder();
        order.setRoleId("r1");
        order.setServerId(9);
        order.setRealPayMoney(6.9f);
        return order;
    }

    @Test
    public void appStartHandsLifecycleToMiProxy() {
        // The Robolectric application is GameUApplication, so the proxy was created before the
        // test ran. The asserts expect that proxy to have passed APP_ID to MiCommplatform and set
        // miSplashEnd.
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameUApplication);
        assertEquals(GameUSDK.getInstance().getParams().getString("APP_ID"), mi.appInfo.appId);
        assertTrue(MiAppApplication.miSplashEnd);
    }

    @Test
    public void initMakesConfiguredPlatform() {
        assertEquals("initSuccess", initEvent);
        assertSame(activity, MiCommplatform.sLoginActivity);
        assertEquals(Color.BLACK, activity.getWindow().getStatusBarColor());
    }

    @Test
    public void lifecycleReachesSdk() {
        // Reset first, so the assert proves that onCreate turned debug logging on.
        GameUSDKCheckList.isDebug = false;
        platform.onCreate(activity, null);
        assertTrue(GameUSDKCheckList.isDebug);
        assertSame(activity, mi.mainActivity);
        platform.onDestroy();
        assertNull(mi.mainActivity);
    }

    @Test
    public void loginVerifiedByGameServer() throws Exception {
        platform.login(activity, rec);
        assertEquals("loginSuccess", rec.next());
        assertFalse(rec.user.getPuid().isEmpty());
    }

    @Test
    public void loginRetriedAfterFailureButNotWhileRunning() throws Exception {
        // After a -102 answer the test expects success within 500 ms of looper time, so the
        // platform is expected to retry on a delay.
        mi.loginCode = -102;
        platform.login(activity, rec);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("loginSuccess", rec.next());
        // With -18006 the test expects no scheduled main-looper task and no event, so no retry
        // happens.
        mi.loginCode = -18006;
        platform.login(activity, rec);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        assertTrue(rec.events.isEmpty());
    }

    @Test
    public void loginFailsWhenServerRefusesOrIsDown() throws Exception {
        // -18006 leaves the login open, so the test can finish it by hand with chosen accounts
        // through finishLoginProcess.
        mi.loginCode = -18006;
        platform.login(activity, rec);
        // An empty session is expected to come back as loginFail 1; post passes non-zero server
        // codes through unchanged.
        platform.finishLoginProcess(0, new MiAccountInfo("7", ""));
        assertEquals("loginFail 1", rec.next());
        // With the server stopped the connection fails, and post maps that failure to -1.
        server.stop();
        platform.finishLoginProcess(0, new MiAccountInfo("7", "s"));
        assertEquals("loginFail -1", rec.next());
    }

    @Test
    public void payBuildsBuyInfoFromOrderAndRoleReport() throws Exception {
        platform.login(activity, rec);
        rec.next();
        platform.reportData(role(1001));
        platform.pay(activity, order(), rec);
        // The stub's default pay answer is expected as a failure with -1 and its message.
        assertEquals("payFail -1 购买失败", rec.next());
        MiBuyInfo buy = mi.buyInfo;
        // 6.9 gives 6, so the fraction is dropped.
        assertEquals(6, buy.amount);
        assertEquals(rec.user.getPuid(), buy.cpUserInfo);
        assertFalse(buy.cpOrderId.isEmpty());
        assertEquals("hero", buy.extraInfo.getString("roleName"));
        assertEquals("30", buy.extraInfo.getString("balance"));
        assertEquals("r1", buy.extraInfo.getString("roleId"));
        assertEquals("9", buy.extraInfo.getString("serverName"));
    }

    @Test
    public void payDataAndAnswerRules() throws Exception {
        // gameData is static; clearing it by reflection makes payPlatform run as if no role had
        // been reported.
        Field gameData = MiPlatformSDK.class.getDeclaredField("gameData");
        gameData.setAccessible(true);
        gameData.set(null, null);
        // Server data {"money":5} is expected to override the order's 6.9, and the moid becomes
        // cpOrderId.
        platform.payPlatform(activity, order(), "m1", "{\"money\":5}", rec);
        assertEquals(5, mi.buyInfo.amount);
        assertEquals("m1", mi.buyInfo.cpOrderId);
        // With no role report, roleId in the extras still comes from the order.
        assertEquals("r1", mi.buyInfo.extraInfo.getString("roleId"));
        mi.payCode = -18004;
        // When pay_data is present the amount is expected to fall back to the order's money,
        // giving 6.
        platform.payPlatform(activity, order(), "m1", "{\"money\":5,\"pay_data\":{}}", rec);
        assertEquals(6, mi.buyInfo.amount);
        assertEquals("m1", mi.buyInfo.cpOrderId);
        mi.payCode = 0;
        platform.payPlatform(activity, order(), "m1", "{}", rec);
        // The three answers are read only now, in call order: the default code's failure, the
        // -18004 failure, then success for code 0.
        assertEquals("payFail -1 购买失败", rec.next());
        assertEquals("payFail -1 取消购买", rec.next());
        assertEquals("paySuccess", rec.next());
    }

    @Test
    public void logoutTellsListenerAndSwitchAccountListener() throws Exception {
        Recorder switchAccount = new Recorder();
        platform.setSwitchAccountListener(switchAccount);
        platform.logout(activity, rec);
        assertEquals("logoutSuccess", rec.next());
        assertEquals("logoutSuccess", switchAccount.next());
    }

    @Test
    public void roleReportSendsTypes1002To1004() {
        // Only 1002, 1003 and 1004 are expected to reach the SDK; 1001 and 1005 leave roleData
        // null.
        for (int type = 1001; type <= 1005; type++) {
            mi.roleData = null;
            platform.reportData(role(type));
            assertEquals(type >= 1002 && type <= 1004, mi.roleData != null);
        }
        platform.reportData(role(1003));
        // roleName and serverName are expected from the report's roleName and zoneName.
        assertEquals("hero", mi.roleData.roleName);
        assertEquals("s9", mi.roleData.serverName);
    }

    @Test
    public void exitDialogWhenNotLoggedIn() throws Exception {
        // session is static; null makes the platform act as not logged in, so exit shows its own
        // dialog.
        Field session = MiPlatformSDK.class.getDeclaredField("session");
        session.setAccessible(true);
        session.set(null, null);
        platform.exit(activity, rec);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button is expected to close the dialog with no event, and the negative
        // button to confirm the exit.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(rec.events.isEmpty());
        platform.exit(activity, rec);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("exitSuccess", rec.next());
    }

    @Test
    public void exitThroughSdkWhenLoggedIn() throws Exception {
        // After a login the SDK is expected to handle exit itself, so no dialog appears.
        platform.login(activity, rec);
        rec.next();
        platform.exit(activity, rec);
        assertEquals("exitSuccess", rec.next());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
