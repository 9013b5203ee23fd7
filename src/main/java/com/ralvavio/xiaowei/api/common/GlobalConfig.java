/*
 * Holds process-wide app state in static fields. init reads the user, the login flag, the auth
 * status and the last location from a private SharedPreferences file, and each setter writes its
 * value back. Objects are stored as Gson JSON strings, one key each. The app_config.json asset is
 * read lazily on the first getAppConfig. Until init has run, the setters change only memory,
 * because save and setLogin skip the write when prefs is null.
 */
package com.ralvavio.xiaowei.api.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.gson.Gson;
import com.ralvavio.xiaowei.api.response.AuthRate;
import com.ralvavio.xiaowei.model.AppConfig;
import com.ralvavio.xiaowei.model.User;

import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The app's state: the logged-in user, the login flag, the wallet status and the last location
 * fix, kept across starts in SharedPreferences; and the app's settings from
 * assets/app_config.json. GlApp calls init once at start.
 */
public class GlobalConfig {

    private static final String PREFS = "global_config";
    private static final String KEY_USER = "user";
    private static final String KEY_LOGIN = "login";
    private static final String KEY_AUTH = "auth_status";
    private static final String KEY_LOCATION = "location";
    private static final String APP_CONFIG_FILE = "app_config.json";

    private static final Gson gson = new Gson();
    private static Context appContext;
    private static SharedPreferences prefs;
    private static AppConfig appConfig;

    private static User user;
    private static boolean login;
    private static AuthRate authStatus;
    /**
     * Starts as {0, 0}, the no-fix value; init replaces it with the saved pair or with {0, 0}
     * again.
     */
    private static double[] location = {0, 0};

    public static void init(Context context) {
        // Keeps the application context rather than the caller's, because it lives in a static
        // field for the whole process.
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // On first start the key is missing and the string is null, which Gson turns into null, so
        // user and authStatus start out null.
        user = gson.fromJson(prefs.getString(KEY_USER, null), User.class);
        login = prefs.getBoolean(KEY_LOGIN, false);
        authStatus = gson.fromJson(prefs.getString(KEY_AUTH, null), AuthRate.class);
        double[] saved = gson.fromJson(prefs.getString(KEY_LOCATION, null), double[].class);
        // A saved value that is absent or does not hold exactly two numbers falls back to {0, 0};
        // for example, "[30.5]" parses to length 1 and is discarded.
        location = saved != null && saved.length == 2 ? saved : new double[]{0, 0};
        // Cleared so that the next getAppConfig reads the asset again.
        appConfig = null;
    }

    private static void save(String key, Object value) {
        if (prefs != null) {
            // apply writes in the background. A null value stores a null string, which
            // SharedPreferences treats as removing the key, so the next init reads the default.
            prefs.edit().putString(key, value == null ? null : gson.toJson(value)).apply();
        }
    }

    public static User getUser() {
        return user;
    }

    public static void setUser(User user) {
        GlobalConfig.user = user;
        save(KEY_USER, user);
    }

    public static boolean isLogin() {
        return login;
    }

    public static void setLogin(boolean login) {
        GlobalConfig.login = login;
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_LOGIN, login).apply();
        }
    }

    public static AuthRate getAuthStatus() {
        return authStatus;
    }

    public static void setAuthStatus(AuthRate authStatus) {
        GlobalConfig.authStatus = authStatus;
        save(KEY_AUTH, authStatus);
    }

    /**
     * {latitude, longitude}; {0, 0} until the first fix.
     */
    public static double[] getLocation() {
        return location;
    }

    public static void setLocation(double[] location) {
        // Keeps the caller's array itself. Later changes to that array alter the in-memory value,
        // but not the saved copy until setLocation runs again.
        GlobalConfig.location = location;
        save(KEY_LOCATION, location);
    }

    /**
     * Synchronized so that two threads calling it at the same time for the first time do not both
     * read the asset.
     */
    public static synchronized AppConfig getAppConfig() {
        if (appConfig == null) {
            appConfig = readAppConfig();
        }
        return appConfig;
    }

    private static AppConfig readAppConfig() {
        AppConfig config = null;
        if (appContext != null) {
            InputStreamReader reader = null;
            try {
                reader = new InputStreamReader(appContext.getAssets().open(APP_CONFIG_FILE), "UTF-8");
                config = gson.fromJson(reader, AppConfig.class);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        // Gson returns null for an empty asset, so this method, and with it getAppConfig, never
        // returns null.
        return config != null ? config : new AppConfig();
    }

    /**
     * The device's fingerprint token for the carrier check: its ANDROID_ID.
     */
    public static String getDevicezwtoken() {
        // Before init there is no context to query, so the method returns null.
        if (appContext == null) {
            return null;
        }
        return Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
