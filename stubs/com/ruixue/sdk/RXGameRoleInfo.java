/*
 * Stand-in for the RuiXue account, payment and analytics SDK (not served; its servers cannot be
 * had here): the game role that QuickSdkHelper logs.
 */
package com.ruixue.sdk;

import org.json.JSONObject;

public class RXGameRoleInfo {
    final JSONObject values = new JSONObject();

    private void set(String key, String value) {
        try {
            values.put(key, value);
        } catch (org.json.JSONException ignored) {
        }
    }

    public void setServerID(String v) { set("serverID", v); }
    public void setServerName(String v) { set("serverName", v); }
    public void setGameRoleName(String v) { set("gameRoleName", v); }
    public void setGameRoleID(String v) { set("gameRoleID", v); }
    public void setVipLevel(String v) { set("vipLevel", v); }
    public void setGameBalance(String v) { set("gameBalance", v); }
    public void setGameUserLevel(String v) { set("gameUserLevel", v); }
    public void setPartyName(String v) { set("partyName", v); }
    public void setRoleCreateTime(String v) { set("roleCreateTime", v); }
    public void setPartyId(String v) { set("partyId", v); }
    public void setGameRoleGender(String v) { set("gameRoleGender", v); }
    public void setGameRolePower(String v) { set("gameRolePower", v); }
    public void setPartyRoleId(String v) { set("partyRoleId", v); }
    public void setPartyRoleName(String v) { set("partyRoleName", v); }
    public void setProfessionId(String v) { set("professionId", v); }
    public void setProfession(String v) { set("profession", v); }
    public void setFriendlist(String v) { set("friendlist", v); }

    @Override
    public String toString() {
        return values.toString();
    }
}
