/*
 * Stand-in for the RuiXue account, payment and analytics SDK (not served; its servers cannot be
 * had here): the privacy agreement callback.
 */
package com.ruixue.leagl;

public interface PrivacyCallback {
    void onPrivacyAgree(boolean agreed);
}
