/*
 * Stand-in for the RuiXue account, payment and analytics SDK (not served; its servers cannot be
 * had here): a callback.
 */
package com.ruixue.callback;

public interface RXStringCallback {
    void onSuccess(String result);
    void onFailed(int code, String msg, String data);
}
