/*
 * The buyer's game role as vivo payment takes it.
 */
package com.cmcm.cmplay.pay.util;

/**
 * VivoSign.createPayInfo puts each of these fields under its own key. A null or empty value is
 * still passed to VivoPayInfo in the map, but it is left out of the signed text.
 */
public class RoleInfoBean {
    final String balance;
    final String vip;
    final String level;
    final String party;
    final String roleId;
    final String roleName;
    final String serverName;

    public RoleInfoBean(String balance, String vip, String level, String party, String roleId,
                        String roleName, String serverName) {
        this.balance = balance;
        this.vip = vip;
        this.level = level;
        this.party = party;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverName = serverName;
    }
}
