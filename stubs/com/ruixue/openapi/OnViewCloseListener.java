/*
 * Stand-in for the RuiXue account, payment and analytics SDK (not served; its servers cannot be
 * had here): the listener of a closed screen.
 */
package com.ruixue.openapi;

public interface OnViewCloseListener {
    void onClosed(IRXView view);
}
