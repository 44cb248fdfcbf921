/*
 * Holds what the game hands in to the pay agent: where to save an order id and how to create a
 * pay callback for missed orders that arrive before any pay call.
 */
package com.cmcm.cmplay;

import com.cmcm.cmplay.pay.PayCallBack;

public class PublicMethodUtil {
    private static final PublicMethodUtil sInst = new PublicMethodUtil();
    private IPublicMethod iPublicMethod;

    public static PublicMethodUtil getInst() {
        return sInst;
    }

    public IPublicMethod getiPublicMethod() {
        return iPublicMethod;
    }

    public void setiPublicMethod(IPublicMethod iPublicMethod) {
        this.iPublicMethod = iPublicMethod;
    }

    public interface IPublicMethod {
        void saveOrderId(String orderId);

        PayCallBack newPayCallbackImpl();
    }
}
