/*
 * Stand-in for the vivo union SDK (sign-in and billing service): the exit dialog's answer.
 */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
