/*
 * Stand-in for the RuiXue account, payment and analytics SDK (not served; its servers cannot be
 * had here): a screen of the SDK.
 */
package com.ruixue.openapi;

public interface IRXView {
    void show();
}
