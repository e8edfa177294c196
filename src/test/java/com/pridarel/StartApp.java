/*
 * Runs the app under Robolectric from launch to SDK init. It prints the splash screen and the
 * UnitySendMessage calls recorded so far, then taps the agree button and builds the MyActivity
 * that the tap started. It then sets the bridge, calls NativeApi.initialize with one base URL and
 * prints the messages that followed. printSent and the static printed counter share state, so each
 * recorded message is printed once, in order, across these steps.
 */
package com.pridarel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;
import com.pridarel.ddz.quick.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: runs the app in Robolectric as the launcher does and prints what it shows
 * and every UnitySendMessage. The base URL comes from -DbaseUrl (default: this machine).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static void print(String what) {
        System.out.println("[app] " + what);
    }

    private static void printScreen(Activity activity) {
        print("screen: " + activity.getClass().getSimpleName());
        // The first id comes from androidx.media's R and the rest from the app's R; ids with no
        // view in this activity give null from findViewById and are skipped.
        for (int id : new int[]{androidx.media.R.id.title, R.id.context, R.id.closebtn, R.id.surebtn}) {
            TextView view = activity.findViewById(id);
            if (view != null) print("  " + activity.getResources().getResourceEntryName(id) + ": " + view.getText());
        }
    }

    /**
     * Count of App.sent() entries already printed, so printSent shows only the ones added since
     * its previous call; it is never reset and would make subList throw if App.sent() shrank below
     * it.
     */
    private static int printed;

    private static void printSent() {
        for (String[] message : App.sent().subList(printed, App.sent().size())) {
            print("UnitySendMessage(" + message[0] + ", " + message[1] + ", " + message[2] + ")");
        }
        printed = App.sent().size();
    }

    @Test
    public void start() {
        SplashActivity splash = App.launch();
        printScreen(splash);
        printSent();

        print("tap 同意");
        splash.findViewById(R.id.surebtn).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line can still take it to build MyActivity.
        print("started: " + shadowOf(splash).peekNextStartedActivity().getComponent().getClassName());
        MyActivity game = Robolectric.buildActivity(MyActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        printScreen(game);

        String baseUrl = System.getProperty("baseUrl", "http://127.0.0.1:8080/");
        print("NativeApi.setBridge(\"GameBridge\"); NativeApi.initialize(baseUrls=[" + baseUrl + "])");
        NativeApi.setBridge("GameBridge");
        // baseUrls holds the single baseUrl, which getFirstBaseUrl is then printed against.
        NativeApi.initialize("{\"cpid\":\"1\",\"productid\":\"1\",\"channelid\":\"204\",\"baseUrls\":[\"" + baseUrl + "\"]}");
        App.last("OnRXInit");
        printSent();
        print("getFirstBaseUrl: " + NativeApi.getFirstBaseUrl());
    }
}
