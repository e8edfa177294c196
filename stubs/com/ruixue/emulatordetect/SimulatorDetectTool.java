/*
 * Stand-in for the RuiXue account, payment and analytics SDK (not served; its servers cannot be
 * had here): the emulator check on the device's Build values.
 */
package com.ruixue.emulatordetect;

import android.app.Activity;
import android.os.Build;
import com.ruixue.RXRequestCallback;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimulatorDetectTool {
    private static final SimulatorDetectTool INSTANCE = new SimulatorDetectTool();
    private final List<String> markers = new ArrayList<>(List.of("generic", "emulator", "sdk_gphone", "goldfish", "ranchu", "vbox", "robolectric"));

    public static SimulatorDetectTool getSingleInstance() {
        return INSTANCE;
    }

    public void setCustomSimulatorDetectionParams(Map params) {
        for (Object value : params.values()) {
            markers.add(String.valueOf(value).toLowerCase());
        }
    }

    public void simulatorDetection(Activity activity, int type, RXRequestCallback callback) {
        JSONArray found = new JSONArray();
        String device = (Build.FINGERPRINT + " " + Build.MODEL + " " + Build.HARDWARE + " " + Build.PRODUCT).toLowerCase();
        for (String marker : markers) {
            if (device.contains(marker)) found.put(marker);
        }
        try {
            JSONObject data = new JSONObject().put("type", type).put("isSimulator", found.length() > 0).put("markers", found);
            callback.onResponse(new JSONObject().put("code", 0).put("data", data));
        } catch (JSONException ignored) {
        }
    }
}
