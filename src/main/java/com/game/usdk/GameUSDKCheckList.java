package com.game.usdk;

public class GameUSDKCheckList {

    /** LoggerU.i logs only while this is set. */
    public static boolean isDebug = false;
}
