/*
 * Application subclass that keeps the process's single instance and gives static access to it, to
 * one shared preferences file for login data and settings, to per-list preference files of int
 * values, and to toasts. onCreate must run before any static helper, since they all read the
 * instance it stores. It also opens the file logger and reports the install to the server until a
 * report succeeds. The logged-in user is kept both as JSON in preferences and as an in-memory
 * object.
 */
package com.evmero.pathology;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evmero.log.LogManager;
import com.evmero.pathology.api.ApiClient;
import com.evmero.pathology.bean.Result;
import com.evmero.pathology.bean.User;
import com.evmero.utils.StringUtils;

import java.io.Serializable;

public class AppContext extends Application {

    /**
     * Name of the one private preferences file behind get, set, the login keys and the installed
     * flag.
     */
    private static final String PREF_NAME = "pathology.pref";
    private static final String KEY_INSTALLED = "installed";
    private static final String KEY_UID = "login_uid";
    private static final String KEY_USERNAME = "login_username";
    private static final String KEY_USER = "login_user";
    private static final String KEY_HOSPITAL_ACCOUNT = "hospital_account";

    /**
     * Set by a successful report login; it lasts as long as the process.
     */
    public static boolean allowedCheckReport = false;

    /**
     * Set once in onCreate; every static helper dereferences it.
     */
    private static AppContext instance;

    /**
     * Cache for getLoginUser; null until it is parsed or saveLoginInfo sets it.
     */
    private User user;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, because getPreferences and the install callback below both go through
        // instance.
        instance = this;
        LogManager.openFileLogger();
        // The flag is written only inside the callback, after the server answers OK, so a missing
        // or false flag starts the report.
        if (!getPreferences().getBoolean(KEY_INSTALLED, false)) {
            ApiClient.installed(new ApiClient.ResultListener<Result<Serializable>>() {
                @Override
                public void onResult(Result<Serializable> result) {
                    // a failed report is sent again on the next start
                    if (result.OK()) {
                        getPreferences().edit().putBoolean(KEY_INSTALLED, true).apply();
                    }
                }
            });
        }
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Each call asks for the same named private file, so all helpers share one store; before
     * onCreate, instance is null and this throws NullPointerException.
     */
    private static SharedPreferences getPreferences() {
        return instance.getSharedPreferences(PREF_NAME, MODE_PRIVATE);
    }

    public static String get(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void set(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * The list files map an item id to an int, e.g. a favorite's record id.
     */
    private static SharedPreferences getListPreferences(String listFile) {
        return instance.getSharedPreferences(listFile, MODE_PRIVATE);
    }

    public static boolean isInList(String listFile, String key) {
        return getListPreferences(listFile).contains(key);
    }

    /**
     * Returns defValue when the key is absent; use isInList to tell absence apart from a stored
     * value equal to defValue.
     */
    public static int getList(String listFile, String key, int defValue) {
        return getListPreferences(listFile).getInt(key, defValue);
    }

    public static void putList(String listFile, String key, int value) {
        getListPreferences(listFile).edit().putInt(key, value).apply();
    }

    public static void removeList(String listFile, String key) {
        getListPreferences(listFile).edit().remove(key).apply();
    }

    public static void showToast(String message) {
        toast(message, Toast.LENGTH_LONG);
    }

    public static void showToastShort(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public static void showToastShort(int messageId) {
        toast(instance.getString(messageId), Toast.LENGTH_SHORT);
    }

    /**
     * Messages that StringUtils.isNotEmpty rejects produce no toast at all.
     */
    private static void toast(String message, int duration) {
        if (StringUtils.isNotEmpty(message)) {
            Toast.makeText(instance, message, duration).show();
        }
    }

    public String getUid() {
        return get(KEY_UID, null);
    }

    public String getUsername() {
        return get(KEY_USERNAME, null);
    }

    /**
     * The logged-in user, or null. Callers may change the returned object in place.
     */
    public User getLoginUser() {
        // The JSON is parsed only when no user is cached, so later calls return the same object.
        // Edits made to it stay in memory and reach preferences only if saveLoginInfo runs again.
        if (user == null) {
            String json = get(KEY_USER, null);
            if (json != null) {
                user = JSON.parseObject(json, User.class);
            }
        }
        return user;
    }

    /**
     * Updates the cache and all three login keys in one apply, so getUid, getUsername and
     * getLoginUser agree afterwards.
     */
    public void saveLoginInfo(User user) {
        this.user = user;
        getPreferences().edit()
                .putString(KEY_UID, user.getUid())
                .putString(KEY_USERNAME, user.getUsername())
                .putString(KEY_USER, JSON.toJSONString(user))
                .apply();
    }

    /**
     * Kept under its own key, so saveLoginInfo leaves it untouched.
     */
    public String getHospitalAccount() {
        return get(KEY_HOSPITAL_ACCOUNT, null);
    }

    public void saveHospitalAccount(String account) {
        set(KEY_HOSPITAL_ACCOUNT, account);
    }
}
