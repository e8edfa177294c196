/*
 * Static holder for a crash-log provider: GetCrashLogs forwards to whatever setInterface last
 * stored, or returns a fixed notice while nothing is set.
 */
package com.pridarel;

public class BuglyCrashHandler {
    public static String GetCrashLogs() {
        if(mBuglyCrashHandlerInterface != null) {
            return mBuglyCrashHandlerInterface.GetCrashLogs();
        }

        return "bugly crash handler interface is null.";
    }

    public static void setInterface(BuglyCrashHandlerInterface intf) {
        mBuglyCrashHandlerInterface = intf;
    }

    private static BuglyCrashHandlerInterface mBuglyCrashHandlerInterface = null;
}
