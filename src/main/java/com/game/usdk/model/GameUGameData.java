/*
 * Plain bean for one role report that the game passes to Platform.reportData. It holds no logic,
 * so each platform decides which dataType values do anything. The tests expect the Mi platform to
 * forward only 1002 to 1004, and the SQ platform to pass 1001 to 1004 on as a type.
 */
package com.game.usdk.model;

/**
 * The game's role report; dataType 1001 to 1005.
 */
public class GameUGameData {
    private int dataType;
    private String zoneId;
    private String zoneName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    /**
     * A String, unlike roleLevel and balance, which are ints.
     */
    private String vipLevel;
    private String partyName;
    /**
     * The Mi pay test expects a reported 30 to reach the buy info's extras as the text "30".
     */
    private int balance;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }
}
