/*
 * Lists the app's preference keys, each paired with its default value; ECPreferences compares a
 * new value's class with that default before saving.
 */
package com.telvemex.pro.common.utils;

/**
 * 偏好设置项: 键和默认值
 */
public enum ECPreferenceSettings {

    /** 自动登录的账号, ClientUser.toString() */
    SETTINGS_REGIST_AUTO("com.telvemex.pro_account", ""),
    SETTINGS_FULLY_EXIT("com.telvemex.pro_fully_exit", false),
    SETTINGS_NEW_MSG_SOUND("com.telvemex.pro_new_msg_sound", true),
    SETTINGS_NEW_MSG_SHAKE("com.telvemex.pro_new_msg_shake", true);

    private final String mId;
    /**
     * The default's runtime class, String or Boolean here, is the class savePreference requires
     * for this key.
     */
    private final Object mDefaultValue;

    ECPreferenceSettings(String id, Object defaultValue) {
        mId = id;
        mDefaultValue = defaultValue;
    }

    public String getId() {
        return mId;
    }

    public Object getDefaultValue() {
        return mDefaultValue;
    }
}
