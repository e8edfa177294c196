/*
 * Stand-in for the RuiXue account, payment and analytics SDK (not served; its servers cannot be
 * had here): a callback of the SDK screens.
 */
package com.ruixue.callback;

import java.util.Map;
import org.json.JSONObject;

public interface RXUICallback {
    void onSuccess(JSONObject result);

    void onFailed(JSONObject error);

    Map<String, Object> onClickHandle(Map<String, Object> params);
}
