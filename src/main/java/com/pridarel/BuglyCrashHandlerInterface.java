/*
 * Contract for an object that supplies collected crash logs as one string.
 */
package com.pridarel;

public interface BuglyCrashHandlerInterface {
    String GetCrashLogs();
}
