/*
 * Stand-in for the RuiXue account, payment and analytics SDK (not served; its servers cannot be
 * had here): the legal texts, kept as given.
 */
package com.ruixue.leagl;

import org.json.JSONException;
import org.json.JSONObject;

public class LegalData {
    final JSONObject json;

    private LegalData(JSONObject json) {
        this.json = json;
    }

    public static LegalData fromJson(JSONObject json) {
        return new LegalData(json);
    }

    public String getText(String key) {
        return json.optString(key);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
