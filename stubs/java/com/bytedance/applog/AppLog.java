// Stand-in for the AppLog analytics SDK (not served): sends nothing, logs what it is given through
// the logger of its InitConfig, or to Logcat before init.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public final class AppLog {
    private static InitConfig config;
    private static String userUniqueId;

    private AppLog() {
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        log("init appId=" + initConfig.appId + " channel=" + initConfig.channel);
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
        log("user " + id);
    }

    public static void onEventV3(String event, JSONObject params) {
        log("event " + event + " user=" + userUniqueId + " " + params);
    }

    static void log(String message) {
        if (config != null && config.logger != null) {
            config.logger.log(message, null);
        } else {
            Log.d("AppLog", message);
        }
    }
}
