/*
 * Reads and writes the app's single private SharedPreferences file. savePreference checks the
 * value's class against the setting's default, stores Booleans as booleans and everything else as
 * its toString() text, then either commits or applies.
 */
package com.telvemex.pro.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvemex.pro.app.ECApplication;

import java.io.InvalidClassException;

/**
 * 偏好设置的读写
 */
public class ECPreferences {

    public static SharedPreferences getSharedPreferences() {
        return ECApplication.getContext().getSharedPreferences("com.telvemex.pro_preferences", Context.MODE_PRIVATE);
    }

    /**
     * 保存设置, 值的类型须与默认值相同
     */
    public static void savePreference(ECPreferenceSettings setting, Object value, boolean commit)
            throws InvalidClassException {
        Object def = setting.getDefaultValue();
        // A null value or a null default skips the check; saving "yes" for SETTINGS_FULLY_EXIT,
        // whose default is Boolean false, throws.
        if (value != null && def != null && !def.getClass().isInstance(value)) {
            throw new InvalidClassException(setting.getId(), "expected " + def.getClass().getName());
        }
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(setting.getId(), (Boolean) value);
        } else {
            editor.putString(setting.getId(), value == null ? null : value.toString());
        }
        // commit() writes to disk before returning; apply() updates memory at once and writes
        // later.
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
