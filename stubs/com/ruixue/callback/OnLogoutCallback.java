/*
 * Stand-in for the RuiXue account, payment and analytics SDK (not served; its servers cannot be
 * had here): a callback.
 */
package com.ruixue.callback;

public interface OnLogoutCallback {
    void onSuccess(String msg);
    void onFailed(int code, String msg);
}
