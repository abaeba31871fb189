// Stand-in for the Yuntongxun ECSDK login parameters (not served).
package com.yuntongxun.ecsdk;

import android.text.TextUtils;

public class ECInitParams {

    public enum LoginMode { AUTO, FORCE_LOGIN }

    public enum LoginAuthType { NORMAL_AUTH, PASSWORD_AUTH }

    private String userid;
    private String appKey;
    private String token;
    private LoginMode mode;
    private LoginAuthType authType;

    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setMode(LoginMode mode) {
        this.mode = mode;
    }

    public void setAuthType(LoginAuthType authType) {
        this.authType = authType;
    }

    public boolean validate() {
        return !TextUtils.isEmpty(userid) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(token)
                && mode != null && authType != null;
    }
}
