/*
 * Account that a platform fills in after sign-in; loginVerifyToken sends its puid and ptoken to
 * the server and keeps the object as the signed-in user.
 */
package com.game.usdk.model;

import android.content.Context;

/**
 * The player's platform account.
 */
public class GameUPlatformUser {
    private String puid;
    private String ptoken;
    private String puname;

    /**
     * context is ignored and every field starts null.
     */
    public GameUPlatformUser(Context context) {
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getPtoken() {
        return ptoken;
    }

    public void setPtoken(String ptoken) {
        this.ptoken = ptoken;
    }

    public void setPuname(String puname) {
        this.puname = puname;
    }
}
