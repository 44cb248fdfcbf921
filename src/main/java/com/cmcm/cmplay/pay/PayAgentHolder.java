/*
 * Singleton agent holder that offers VivoPay as third-party pay and no SMS pay, and reports both
 * mobile and third-party pay as supported. The nested Holder class creates the single instance the
 * first time createInstance reads it.
 */
package com.cmcm.cmplay.pay;

public class PayAgentHolder extends AbsPayAgentHolder {

    public static AbsPayAgentHolder createInstance() {
        return Holder.Instance;
    }

    @Override
    public PayAgent getSMSPay() {
        return null;
    }

    @Override
    public PayAgent getThirdPartyPay() {
        return VivoPay.getInstance();
    }

    @Override
    public boolean isSupportMobilePay() {
        return true;
    }

    @Override
    public boolean isSupportThirdPartyPay() {
        return true;
    }

    final static class Holder {
        public static final AbsPayAgentHolder Instance = new PayAgentHolder();
    }
}
