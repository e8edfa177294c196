/*
 * Exercises NativeApi's crash-report calls, app-store jumps, device helpers and the two exported
 * entry activities on a game screen that each test reopens with App.openGame. What a store jump
 * does depends on two things: the channel id given to initialize, and which market packages the
 * shadow package manager holds. The store test therefore installs packages and reinitializes in a
 * fixed sequence, and each later step keeps the packages that earlier steps installed. Results are
 * read from the activities the game screen started and the broadcasts the application sent.
 */
package com.pridarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import com.pridarel.ddz.quick.wxapi.WXEntryActivity;
import com.pridarel.ddz.quick.wxapi.WXPayEntryActivity;
import com.tencent.bugly.crashreport.CrashReport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** Crash reports, store jumps, device helpers and the WeChat entries (jobs 16 to 19). */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private MyActivity game;

    @Before
    public void openGame() {
        game = App.openGame();
    }

    /**
     * Registers a package with the given long version code in the shadow package manager, where
     * isAppInstalled and getVersionCode can see it.
     */
    private void install(String packageName, long versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.setLongVersionCode(versionCode);
        shadowOf(game.getPackageManager()).installPackage(info);
    }

    /**
     * forgetInit clears NativeApi's process-wide initialize flag so this call takes effect with
     * the new channel id; baseUrls is included because initialize requires it.
     */
    private void channel(String id) throws Exception {
        App.forgetInit();
        NativeApi.initialize("{\"channelid\":\"" + id + "\",\"baseUrls\":[\"http://127.0.0.1:9\"]}");
    }

    @Test
    public void crashReportsRunOnBugly() {
        NativeApi.initBugly("{\"openId\":\"o1\",\"isDebug\":true}");
        NativeApi.setUserId("{\"userid\":\"u9\"}");
        NativeApi.reportException("{\"category\":4,\"eName\":\"E\",\"eReason\":\"r\",\"eStackTrace\":\"s\",\"extDict\":{\"k\":1}}");
        NativeApi.closeBuglyReport();
        NativeApi.startBuglyReport();
        assertEquals("u9", CrashReport.getUserId());

        // With no interface set, GetCrashLogs returns a fixed message; with one set, it returns
        // what the interface supplies. The handler is set through a static call, so it is reset to
        // null to keep later tests from seeing this lambda.
        assertEquals("bugly crash handler interface is null.", BuglyCrashHandler.GetCrashLogs());
        BuglyCrashHandler.setInterface(() -> "unity log");
        assertEquals("unity log", BuglyCrashHandler.GetCrashLogs());
        BuglyCrashHandler.setInterface(null);
    }

    @Test
    public void storeJumpsFollowTheChannelAndTheInstalledMarket() throws Exception {
        // Before any channel is set, jumpToAppStore returns false; with channel 206 and no market
        // installed, openAppStore starts nothing for either brand.
        assertFalse(NativeApi.jumpToAppStore());
        channel("206");
        ShadowBuild.setBrand("google");
        NativeApi.openAppStore();
        assertNull(shadowOf(game).getNextStartedActivity());
        ShadowBuild.setBrand("vivo");
        NativeApi.openAppStore();
        assertNull(shadowOf(game).getNextStartedActivity());

        // Once the market package is installed, channel 204 starts an intent aimed at that package
        // with a details URI, and checkBrand under the matching brand starts the same package.
        install("com.huawei.appmarket", 1);
        channel("204");
        NativeApi.openAppStore();
        Intent huawei = shadowOf(game).getNextStartedActivity();
        assertEquals("com.huawei.appmarket", huawei.getPackage());
        assertEquals("market://details?id=app.pridarel.sichuanmj.huawei", huawei.getDataString());
        ShadowBuild.setBrand("HUAWEI");
        NativeApi.checkBrand();
        assertEquals("com.huawei.appmarket", shadowOf(game).getNextStartedActivity().getPackage());

        // With a second market installed and channel 206, the details URI gains an extra comment
        // query parameter.
        install("com.bbk.appstore", 1);
        channel("206");
        NativeApi.openAppStore();
        assertEquals("market://details?id=com.jxhd.pridarel.scmj.vivo&th_name=need_comment", shadowOf(game).getNextStartedActivity().getDataString());

        // Channel 207 with the third market at version code 84000 opens a comment URI through that
        // package; getVersionCode then returns the code that install set.
        install("com.heytap.market", 84000);
        channel("207");
        NativeApi.openAppStore();
        Intent comment = shadowOf(game).getNextStartedActivity();
        assertEquals("com.heytap.market", comment.getPackage());
        assertEquals("oaps://mk/developer/comment?pkg=pridarel.sichuanmj.nearme.gamecenter", comment.getDataString());
        assertEquals(84000, NativeApi.getVersionCode("com.heytap.market"));
        assertTrue(NativeApi.isAppInstalled("com.bbk.appstore"));
    }

    @Test
    public void deviceHelpersBroadcastOpenSettingsAndAnswer() {
        // scanFile sends a media-scanner broadcast whose data is a file: URI built from the path.
        NativeApi.scanFile("/sdcard/DCIM/shot.png");
        Intent scan = shadowOf(game.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file:///sdcard/DCIM/shot.png", scan.getDataString());

        // Notifications start enabled in the shadow NotificationManager; after they are disabled,
        // openNotifySetting opens the app's notification settings, with the package name as an
        // extra.
        assertTrue(NativeApi.hasOpenNotifyPermission());
        shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertFalse(NativeApi.hasOpenNotifyPermission());
        NativeApi.openNotifySetting();
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(game.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // getMigratePath is expected to equal the absolute path of the files directory.
        assertEquals(game.getFilesDir().getAbsolutePath(), NativeApi.getMigratePath());
        assertEquals("", NativeApi.getDeviceOAID());
    }

    @Test
    public void weChatEntriesAreDeclaredAndOpen() throws Exception {
        for (Class<?> entry : new Class<?>[]{WXEntryActivity.class, WXPayEntryActivity.class}) {
            // Both entry activities must be declared exported, and WXEntryActivity is already
            // finishing right after setup.
            assertTrue(game.getPackageManager().getActivityInfo(new ComponentName(game, entry), 0).exported);
        }
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }
}
