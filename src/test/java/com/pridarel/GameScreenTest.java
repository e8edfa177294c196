/*
 * Opens the game screen and checks that MyActivity passes its events on. The SDK log tag shows
 * that onCreate and onResume arrived. A configuration change sends an OnConfigurationChanged
 * envelope whose data holds the display's pixel width and height. A deep-link intent given to
 * onNewIntent becomes both the schema NativeApi reports and the activity's current intent.
 */
package com.pridarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    @Test
    public void gameScreenHandsItsEventsToNativeApi() throws Exception {
        MyActivity game = App.openGame();
        String sdkLog = ShadowLog.getLogsForTag("RuiXueSdk").toString();
        assertTrue(sdkLog, sdkLog.contains("onCreate") && sdkLog.contains("onResume"));

        NativeApi.setBridge("Bridge");
        game.onConfigurationChanged(new Configuration(game.getResources().getConfiguration()));
        JSONObject size = new JSONObject(App.last("OnConfigurationChanged").getString("data"));
        assertEquals(game.getResources().getDisplayMetrics().widthPixels, size.getInt("width"));
        assertEquals(game.getResources().getDisplayMetrics().heightPixels, size.getInt("height"));
        // The first element of every sent triple is the object name given to setBridge.
        assertEquals("Bridge", App.sent().get(0)[0]);

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ddz://room/42"));
        game.onNewIntent(link);
        assertEquals("ddz://room/42", NativeApi.getSchema());
        assertEquals(link, game.getIntent());
    }
}
