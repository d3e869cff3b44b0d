// Stand-in for the ad SDK (not served and not rebuilt): ads load at once and play through, with
// empty views in place of ad content.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTSplashAd {
    /** How long the empty splash stays before it times over. */
    static final long SHOW_MILLIS = 3000;
    private final View view;

    TTSplashAd(Context context) {
        view = new View(context);
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        listener.onAdShow(view, 0);
        new Handler(Looper.getMainLooper()).postDelayed(listener::onAdTimeOver, SHOW_MILLIS);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
