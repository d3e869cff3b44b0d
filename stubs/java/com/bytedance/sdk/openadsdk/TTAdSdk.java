// Stand-in for the ad SDK (not served and not rebuilt): ads load at once and play through, with
// empty views in place of ad content.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static void init(Context context) {
        MANAGER.context = context.getApplicationContext();
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
