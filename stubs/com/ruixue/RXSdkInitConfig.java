/*
 * Stand-in for the RuiXue account, payment and analytics SDK (not served; its servers cannot be
 * had here): the init settings.
 */
package com.ruixue;

import java.util.List;

public class RXSdkInitConfig {
    final String cpid, productId, channelId;
    final List<String> baseUrls;
    final RXJSONCallback callback;
    boolean useDNS, usePrivacy;

    public RXSdkInitConfig(String cpid, String productId, String channelId, List<String> baseUrls, RXJSONCallback callback) {
        this.cpid = cpid;
        this.productId = productId;
        this.channelId = channelId;
        this.baseUrls = baseUrls;
        this.callback = callback;
    }

    public void setUseDNS(boolean useDNS) {
        this.useDNS = useDNS;
    }

    public void setUsePrivacy(boolean usePrivacy) {
        this.usePrivacy = usePrivacy;
    }

    public String getChannelId() {
        return channelId;
    }
}
