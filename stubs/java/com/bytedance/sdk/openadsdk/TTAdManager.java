// Stand-in for the ad SDK (not served and not rebuilt): ads load at once and play through, with
// empty views in place of ad content.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    Context context;

    public TTAdNative createAdNative(Context context) {
        if (this.context == null) {
            throw new IllegalStateException("TTAdSdk.init was not called");
        }
        return new TTAdNative(context);
    }
}
