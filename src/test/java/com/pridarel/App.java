package com.pridarel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import com.pridarel.ddz.quick.R;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Test helper: starts the app as the launcher does and reads what was sent to the game. */
final class App {
    private App() {
    }

    /** SplashActivity by its MAIN/LAUNCHER intent, then its two seconds passed on the looper. */
    static SplashActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        waitFor(() -> splash.findViewById(R.id.surebtn) != null || shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    /** Runs main-looper tasks until the condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Launches, agrees when asked, and opens the game screen with the intent the splash started. */
    static MyActivity openGame() {
        SplashActivity splash = launch();
        Button agree = splash.findViewById(R.id.surebtn);
        if (agree != null) agree.performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MyActivity.class, next).setup().get();
    }

    /** Every UnitySendMessage as {object, method, message}. */
    static List<String[]> sent() {
        List<String[]> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            sent.add(item.msg.substring("UnitySendMessage ".length()).split(" ", 3));
        }
        return sent;
    }

    /** The envelopes sent under the tag, in order. */
    static List<JSONObject> all(String tag) {
        List<JSONObject> all = new ArrayList<>();
        for (String[] message : sent()) {
            if (!message[1].equals(tag)) continue;
            try {
                all.add(new JSONObject(message[2]));
            } catch (JSONException e) {
                throw new AssertionError(message[2], e);
            }
        }
        return all;
    }

    /** The envelope of the last message sent under the tag, waiting for one when there is none yet. */
    static JSONObject last(String tag) {
        waitFor(() -> !all(tag).isEmpty());
        List<JSONObject> all = all(tag);
        return all.get(all.size() - 1);
    }

    /** Forgets an earlier initialize, which NativeApi keeps for the whole process. */
    static void forgetInit() throws ReflectiveOperationException {
        Field inited = NativeApi.class.getDeclaredField("_bInited");
        inited.setAccessible(true);
        inited.set(null, false);
    }
}
