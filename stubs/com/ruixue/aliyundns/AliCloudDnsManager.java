/*
 * Stand-in for the RuiXue account, payment and analytics SDK (not served; its servers cannot be
 * had here): the DNS settings, kept.
 */
package com.ruixue.aliyundns;

public class AliCloudDnsManager {
    private static final AliCloudDnsManager INSTANCE = new AliCloudDnsManager();
    String appId, secret;
    boolean enabled;

    public static AliCloudDnsManager getInstance() {
        return INSTANCE;
    }

    public void initAppID(String appId, String secret, boolean enabled) {
        this.appId = appId;
        this.secret = secret;
        this.enabled = enabled;
    }
}
