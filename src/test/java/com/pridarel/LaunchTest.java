/*
 * Drives the splash screen through App.launch and checks the privacy agreement flow. A first
 * launch shows the agreement with agree and refuse buttons and starts nothing. Agreeing starts
 * MyActivity and finishes the splash, and a second launch skips straight to the game. A stored
 * agreement counts only together with its stored version code. The agreement text carries
 * clickable bracketed titles, and each one opens an asset page in a single dialog.
 */
package com.pridarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;
import com.pridarel.api.SPUtils;
import com.pridarel.api.Utils;
import com.pridarel.ddz.quick.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void firstLaunchShowsAgreementAndAgreeOpensGameThenNextLaunchSkipsIt() {
        SplashActivity splash = App.launch();
        assertEquals("用户服务协议和隐私保护政策", ((TextView) splash.findViewById(androidx.media.R.id.title)).getText().toString());
        assertEquals("同意", ((TextView) splash.findViewById(R.id.surebtn)).getText().toString());
        assertEquals("不同意", ((TextView) splash.findViewById(R.id.closebtn)).getText().toString());
        assertNull(shadowOf(splash).peekNextStartedActivity());

        splash.findViewById(R.id.surebtn).performClick();
        Intent game = shadowOf(splash).getNextStartedActivity();
        assertEquals(MyActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // This second launch relies on the agreement saved by the click above.
        SplashActivity again = App.launch();
        assertNull(again.findViewById(R.id.surebtn));
        assertEquals(MyActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherStoredVersionShowsAgreementAgain() {
        // Utils.init must run before SPUtils is used; the stored agreement is paired with version
        // code 1872, which this test treats as another version, so the agreement shows again.
        Utils.init(RuntimeEnvironment.getApplication());
        SPUtils.getInstance().put("game_agreePrivacy", true);
        SPUtils.getInstance().put("game_version_code", 1872);
        assertNotNull(App.launch().findViewById(R.id.surebtn));
    }

    @Test
    public void bracketedTitlesOpenTheirPagesOneAtATime() {
        SplashActivity splash = App.launch();
        TextView text = splash.findViewById(R.id.context);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // The text carries four clickable spans, and the first covers exactly the bracketed
        // service-agreement title.
        assertEquals(4, links.length);
        assertEquals("《用户服务协议》", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());

        links[0].onClick(text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView page = dialog.findViewById(R.id.webview);
        assertEquals("file:///android_asset/service.html", shadowOf(page).getLastLoadedUrl());
        // A second link clicked while a page dialog is open adds no dialog, so only one is ever
        // shown.
        links[1].onClick(text);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // After the close button dismisses the page, the fourth link opens the privacy asset page.
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        links[3].onClick(text);
        WebView privacy = ShadowDialog.getLatestDialog().findViewById(R.id.webview);
        assertEquals("file:///android_asset/privacy.html", shadowOf(privacy).getLastLoadedUrl());
    }
}
