// Stand-in for Umeng's analytics SDK: the served com.umeng.umsdk:common is built for Android's
// runtime only (its classes carry no stack map frames, so the JVM under Robolectric refuses them).
// Sends nothing; it records the settings it is given.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.d("UMConfigure", "init appKey=" + appKey + " channel=" + channel + " deviceType=" + deviceType);
    }
}
