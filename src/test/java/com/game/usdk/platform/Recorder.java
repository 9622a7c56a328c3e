/*
 * Implements every game listener by appending a short text per callback to events, which tests
 * take in order through next(). Failure entries keep the code, and for init and pay the message as
 * well, so asserts can compare a single string. startServer starts the local GameServer on the
 * port taken from SERVER_URL.
 */
package com.game.usdk.platform;

import android.os.Looper;

import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.model.GameUPlatformUser;
import com.game.usdk.xutils.SDKTools;

import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game's listeners: records what reaches them.
 */
class Recorder implements GameUInitListener, GameULoginListener, GameULogoutListener,
        GameUPayListener, GameUExitListener, GameUGoPageListener {
    /**
     * Callbacks that post() queues on the main looper run inside idle() on the test thread. There
     * next() drains them in arrival order.
     */
    final List<String> events = new ArrayList<String>();
    /**
     * Kept from the last loginSuccess, so tests can compare its puid with what the SDK received.
     */
    GameUPlatformUser user;

    /** The game server stand-in, on the port of SERVER_URL. */
    static GameServer startServer() throws Exception {
        String url = SDKTools.getAssetPropConfig(RuntimeEnvironment.getApplication(), GameUSDK.CONFIG)
                .get("SERVER_URL");
        // getPort() gives -1 when SERVER_URL names no port, so the config needs an explicit one.
        return new GameServer(new URL(url).getPort());
    }

    /** The next event; the main looper runs until one arrives or 3 s pass. */
    String next() throws InterruptedException {
        // The sleep gives post()'s background thread time to finish its HTTP call before idle()
        // can run the answer it queued.
        for (int i = 0; i < 300 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Gives null on timeout, so an assert fails instead of the test hanging.
        return events.isEmpty() ? null : events.remove(0);
    }

    public void initSuccess() {
        events.add("initSuccess");
    }

    public void initFail(int code, String msg) {
        events.add("initFail " + code + " " + msg);
    }

    public void loginSuccess(GameUPlatformUser user) {
        this.user = user;
        events.add("loginSuccess");
    }

    public void loginFail(int code, String msg) {
        // The message is dropped, so login and logout asserts compare only the code, as in
        // "loginFail -1".
        events.add("loginFail " + code);
    }

    public void logoutSuccess() {
        events.add("logoutSuccess");
    }

    public void logoutFail(int code, String msg) {
        events.add("logoutFail " + code);
    }

    public void paySuccess() {
        events.add("paySuccess");
    }

    public void payFail(int code, String msg) {
        events.add("payFail " + code + " " + msg);
    }

    public void exitSuccess() {
        events.add("exitSuccess");
    }

    public void performSuccess(int code) {
        events.add("performSuccess " + code);
    }

    public void performFail(int code, String msg) {
        events.add("performFail " + code);
    }
}
