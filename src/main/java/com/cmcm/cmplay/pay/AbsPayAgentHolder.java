/*
 * Hands the game its pay agents: an SMS pay and a third-party pay, and whether each is supported.
 */
package com.cmcm.cmplay.pay;

public abstract class AbsPayAgentHolder {
    public abstract PayAgent getSMSPay();

    public abstract PayAgent getThirdPartyPay();

    public abstract boolean isSupportMobilePay();

    public abstract boolean isSupportThirdPartyPay();
}
