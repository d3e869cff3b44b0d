package com.obvomex.renpet.util

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdSdk

/**
 * Starts the ad SDK once for the process; AdUtil's loaders need it started.
 */
object TTAdManagerHolder {
    fun init(context: Context) {
        TTAdSdk.init(context)
    }
}
