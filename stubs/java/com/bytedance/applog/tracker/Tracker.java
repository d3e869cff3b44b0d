// Stand-in for the AppLog analytics SDK (not served): click tracking, logged only.
package com.bytedance.applog.tracker;

import android.util.Log;
import android.view.View;

public final class Tracker {
    private Tracker() {
    }

    public static void onClick(View view) {
        Log.d("AppLog", "click " + view);
    }
}
