/*
 * Stand-in for the RuiXue account, payment and analytics SDK (not served; its servers cannot be
 * had here): the listener of the user center's account buttons.
 */
package com.ruixue.openapi;

public interface RuiXueSdkCallback {
    void onLogout(int channelId, String msg);

    boolean onSwitchAccount(int channelId, String msg);
}
