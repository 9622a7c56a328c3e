/*
 * Bean for one purchase. Platform.pay sends it to the game server's /order as role_id, server_id
 * and money.
 */
package com.game.usdk.model;

/**
 * The game's order.
 */
public class GameUOrder {
    private String roleId;
    private int serverId;
    /**
     * It is joined into the form with string concatenation, so 6.9f is sent as "6.9".
     */
    private float realPayMoney;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public float getRealPayMoney() {
        return realPayMoney;
    }

    public void setRealPayMoney(float realPayMoney) {
        this.realPayMoney = realPayMoney;
    }
}
