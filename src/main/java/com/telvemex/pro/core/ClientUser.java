/*
 * Holds a user's id, name, password, phone, avatar, app key and token, login auth type, sex and
 * birth value. toString writes every field into a JSON object and from parses that text back, so
 * the two must use the same key names, and a field added to one must be added to the other. A new
 * ClientUser("u1") writes {"userId":"u1","loginAuthType":"NORMAL_AUTH","sex":0,"birth":0}.
 */
package com.telvemex.pro.core;

import com.yuntongxun.ecsdk.ECInitParams;

import org.json.JSONObject;

/**
 * 当前登录的患者; toString()是保存自动登录的形式, from()读回
 */
public class ClientUser {

    private String userId;
    private String userName;
    private String password;
    private String telNum;
    private String avator;
    private String appKey;
    private String appToken;
    /**
     * Stays NORMAL_AUTH unless set, and from() falls back to it when the saved text lacks the key.
     */
    private ECInitParams.LoginAuthType loginAuthType = ECInitParams.LoginAuthType.NORMAL_AUTH;
    private int sex;
    private long birth;

    public ClientUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTelNum() {
        return telNum;
    }

    public void setTelNum(String telNum) {
        this.telNum = telNum;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public ECInitParams.LoginAuthType getLoginAuthType() {
        return loginAuthType;
    }

    public void setLoginAuthType(ECInitParams.LoginAuthType loginAuthType) {
        this.loginAuthType = loginAuthType;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getBirth() {
        return birth;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so null fields are absent from the
            // text rather than written as null.
            json.put("userId", userId);
            json.put("userName", userName);
            json.put("password", password);
            json.put("telNum", telNum);
            json.put("avator", avator);
            json.put("appKey", appKey);
            json.put("appToken", appToken);
            // Stored by enum name so valueOf in from() can read it back. A null loginAuthType
            // throws here; the catch prints it, and the returned text then lacks loginAuthType,
            // sex and birth.
            json.put("loginAuthType", loginAuthType.name());
            json.put("sex", sex);
            json.put("birth", birth);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 从toString()保存的文本读回, 文本为空或不对时返回null
     */
    public static ClientUser from(String saved) {
        try {
            JSONObject json = new JSONObject(saved);
            // userId is required: getString throws when it is missing, and the catch turns that
            // into a null result.
            ClientUser user = new ClientUser(json.getString("userId"));
            // optString with a null fallback restores each absent field as null.
            user.userName = json.optString("userName", null);
            user.password = json.optString("password", null);
            user.telNum = json.optString("telNum", null);
            user.avator = json.optString("avator", null);
            user.appKey = json.optString("appKey", null);
            user.appToken = json.optString("appToken", null);
            // An unknown name makes valueOf throw IllegalArgumentException, so the whole user
            // comes back null.
            user.loginAuthType = ECInitParams.LoginAuthType.valueOf(json.optString("loginAuthType", "NORMAL_AUTH"));
            // Missing sex or birth reads as 0.
            user.sex = json.optInt("sex");
            user.birth = json.optLong("birth");
            return user;
        } catch (Exception e) {
            return null;
        }
    }
}
