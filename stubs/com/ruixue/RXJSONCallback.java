/*
 * Stand-in for the RuiXue account, payment and analytics SDK (not served; its servers cannot be
 * had here): the callback for JSON answers.
 */
package com.ruixue;

import com.ruixue.error.RXException;
import org.json.JSONObject;

public interface RXJSONCallback {
    void onSuccess(JSONObject result);

    void onFailed(JSONObject error);

    default void onError(RXException e) {
    }
}
