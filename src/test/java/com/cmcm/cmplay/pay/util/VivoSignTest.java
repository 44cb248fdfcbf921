/*
 * Checks two things about VivoSign. First, createPayInfo fills the pay fields from an order bean
 * and an openid, and builds the notify URL from the configured pay host. Second, sign gives a
 * fixed digest for a small map.
 */
package com.cmcm.cmplay.pay.util;

import static org.junit.Assert.assertEquals;

import com.cmcm.cmplay.pay.VivoPay;
import com.cmcm.cmplay.utils.DataConfigUtil;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoTestAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class VivoSignTest {

    @Test
    public void payInfoCarriesOrderAndRoleFieldsAndSkipsEmptyOnesInTheSignature() {
        VivoPayInfo info = VivoSign.createPayInfo("openid1", VivoPay.getInstance().getOrderBean("o1", "600", "coins"));
        assertEquals(DataConfigUtil.getPayHost() + "/pay/vivo/callback", VivoTestAccess.fieldOf(info, "notifyUrl"));
        assertEquals("600", VivoTestAccess.fieldOf(info, "orderAmount"));
        // The vip, party and roleId fields carry fixed texts, not values taken from the order.
        assertEquals("用户vip等级", VivoTestAccess.fieldOf(info, "vip"));
        assertEquals("工会", VivoTestAccess.fieldOf(info, "party"));
        assertEquals("角色ID", VivoTestAccess.fieldOf(info, "roleId"));
        assertEquals("openid1", VivoTestAccess.fieldOf(info, "extUid"));

        Map<String, String> params = new TreeMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("c", "");
        // The TreeMap iterates keys in order a, b, c whatever the insertion order. The digest is
        // fixed, so any change in key order or in how the empty value of c is handled breaks this
        // assertion.
        assertEquals("b78fd3acead1737015dc5df9236fe3ad", VivoSign.sign(params, "k"));
    }
}
