/*
 * Stand-in for the RuiXue account, payment and analytics SDK (not served; its servers cannot be
 * had here): the callback for raw answers.
 */
package com.ruixue;

import org.json.JSONObject;

public interface RXRequestCallback {
    void onResponse(JSONObject resp);
}
