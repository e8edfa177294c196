/*
 * Stand-in for the RuiXue account, payment and analytics SDK (not served; its servers cannot be
 * had here): the login screen settings.
 */
package com.ruixue.openapi;

import java.util.LinkedHashMap;
import java.util.Map;

public class RXLoginUIModel {
    final Map<String, Object> values = new LinkedHashMap<>();
    int logoResId;

    public void setLoginOpenid(String v) { values.put("loginOpenid", v); }
    public void setMethod(String v) { values.put("method", v); }
    public void setLogoResId(int v) { logoResId = v; }
    public void setLoginType(int v) { values.put("loginType", v); }
    public void setCaptchaLogin(boolean v) { values.put("captchaLogin", v); }
    public void setPrivacyOne(String name, String url) { values.put(name, url); }
    public void setPrivacyTwo(String name, String url) { values.put(name, url); }
    public void setPrivacyThree(String name, String url) { values.put(name, url); }
    public void setLoginMode(int v) { values.put("loginMode", v); }
}
