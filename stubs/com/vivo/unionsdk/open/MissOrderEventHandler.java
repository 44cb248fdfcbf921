/*
 * Stand-in for the vivo union SDK (sign-in and billing service): receives the paid orders that
 * were never reported complete.
 */
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    void process(List<OrderResultInfo> orderResultInfos);
}
