/*
 * Loads and shows ads through the ByteDance open ad SDK: splash, rewarded video, full-screen
 * video, banner and interstitial. Each method builds an AdSlot from one of the fixed slot IDs,
 * gets a TTAdNative bound to the given activity, and handles the result in SDK callbacks. Results
 * arrive asynchronously, so callers must continue their flow inside the listener they pass, not
 * after the call returns. checkAdOpen gates the splash, full-screen and banner loads. The object
 * keeps no state between calls.
 */
package com.obvomex.renpet.util

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.TTSplashAd

/**
 * 穿山甲广告
 */
object AdUtil {
    private const val isOpenAd = true
    /**
     * Each slot ID is passed to setCodeId for its own ad type and must match a slot configured for
     * the app in the ad platform.
     */
    private const val openAdId = "YOUR_OPEN_AD_ID"//开屏
    private const val goodAdId = "YOUR_GOOD_AD_ID"//物品
    private const val screenAdId = "YOUR_SCREEN_AD_ID"//视频插屏
    private const val bannerAdId = "YOUR_BANNER_AD_ID"//banner
    private const val dialogAdId = "YOUR_DIALOG_AD_ID"//插屏

    /**
     * Without ads the listener runs at once. With ads it runs from onAdSkip or onAdTimeOver, so
     * the caller moves on only when the user skips the splash or its countdown ends.
     */
    fun getOpenAd(activity: Activity, container: ViewGroup, listener:()->Unit){
        if (!checkAdOpen()){
            listener()
            return
        }
        // The trailing 3500 is the splash load timeout in milliseconds. 1080 by 1920 is the image
        // size requested for the creative.
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(
            AdSlot.Builder().setCodeId(openAdId).setImageAcceptedSize(1080, 1920).build(),
            object : TTAdNative.SplashAdListener{
                override fun onError(code: Int, message: String) {
                }
                override fun onTimeout() {
                }
                override fun onSplashAdLoad(ad: TTSplashAd) {
                    val view: View = ad.splashView
                    // The splash view is attached only while the activity is not finishing, so it
                    // is never added to a screen that is closing.
                    if (view != null && container != null && !activity.isFinishing){
                        // Clearing the container first makes the splash view replace whatever
                        // placeholder the container held.
                        container.removeAllViews()
                        container.addView(view)
                    }
                    ad.setSplashInteractionListener(object :TTSplashAd.AdInteractionListener{
                        override fun onAdClicked(view: View, type: Int) {
                            Log.e("onAdClicked==>","onAdClicked")
                        }

                        override fun onAdShow(view: View, type: Int) {
                            Log.e("onAdShow==>","onAdShow")
                        }

                        override fun onAdSkip() {
                            Log.e("onAdSkip==>","onAdSkip")
                            listener()
                        }

                        override fun onAdTimeOver() {
                            Log.e("onAdTimeOver==>","onAdTimeOver")
                            listener()
                        }

                    })
                }
            },3500)
    }

    /**
     * Plays a rewarded video right after it loads. The listener runs only when the SDK verifies
     * the reward, for 150 of the named reward, and not on close or skip. The user ID is "user"
     * plus UserConfig.phone; for example, phone 123 gives "user123".
     */
    fun getGoodAd(activity: Activity, listener:()->Unit){
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(
            AdSlot.Builder()
                .setCodeId(goodAdId)
                .setRewardName("萌币") //奖励的名称
                .setRewardAmount(150)  //奖励的数量
                .setExpressViewAcceptedSize(360f,640f)
                .setUserID("user"+UserConfig.phone)//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向
                .build(),
            object : TTAdNative.RewardVideoAdListener{
                override fun onError(code: Int, message: String) {
                    // A load failure only shows the SDK's message as a toast; the listener is not
                    // called.
                    Toast.makeText(activity,message,Toast.LENGTH_SHORT).show()
                }

                override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                    // The video is shown as soon as it loads, and the interaction listener is
                    // registered right after the show call.
                    ad.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test")
                    //监听视频的调用情况(是否完整播放等)
                    ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                        override fun onAdShow() {
                            Log.e("onAdShow==>","onAdShow")
                        }

                        override fun onAdVideoBarClick() {
                            Log.e("onAdVideoBarClick==>","onAdVideoBarClick")
                        }

                        override fun onAdClose() {
                            Log.e("onAdClose==>","onAdClose")
                        }

                        override fun onVideoComplete() {//短视频播放完成
                            Log.e("onVideoComplete==>","onVideoComplete")
                        }

                        override fun onVideoError() {
                            Log.e("onVideoError==>","onVideoError")
                        }

                        // A passed verification grants the reward through the listener. A failed
                        // one shows the SDK's msg as a toast, and both cases are logged.
                        override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String, code: Int, msg: String) {
                            if (rewardVerify){
                                listener()
                            }else{
                                Toast.makeText(activity,"${msg}",Toast.LENGTH_SHORT).show()
                            }
                            Log.e("onRewardVerify==>","onRewardVerify:${rewardVerify}\ncode:${code}\nmsg:${msg}")
                        }

                        override fun onSkippedVideo() {
                            Log.e("onSkippedVideo==>","onSkippedVideo")
                        }

                    })

                }

                // Showing happens on load rather than after caching, so this callback does
                // nothing.
                override fun onRewardVideoCached() {
                }

            }
        )
    }


    /**
     * With ads off, listener runs at once. Otherwise it runs when the ad closes, or right after
     * loading if the ad comes back null or fails to load.
     */
    fun getScreenAd(activity: Activity,listener:()->Unit){
        if (!checkAdOpen()){
            listener()
            return
        }
        TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(
            AdSlot.Builder().setCodeId(screenAdId).setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL).build(),
            object : TTAdNative.FullScreenVideoAdListener{
                // When loading fails the listener still runs, so the caller's flow continues
                // without an ad.
                override fun onError(code: Int, msg: String?) {
                    Log.e("full==>","error:${code}  msg:${msg}")
                    listener()
                }

                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                    if (ad == null){
                        listener()
                    }
                    if (ad != null) {
                        // The video is shown under the GAME_GIFT_BONUS scene with no custom scene
                        // name.
                        ad.showFullScreenVideoAd(activity,TTAdConstant.RitScenes.GAME_GIFT_BONUS,null)
                    }
                    Log.e("full==>","onFullScreenVideoAdLoad")
                    if (ad != null) {
                        ad.setFullScreenVideoAdInteractionListener(object :
                            TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                            override fun onAdShow() {
                                Log.e("full==>","onAdShow")
                            }

                            override fun onAdVideoBarClick() {
                                Log.e("full==>","onAdVideoBarClick")
                            }

                            // Closing the video is the point where a successful full-screen ad
                            // hands control back to the caller.
                            override fun onAdClose() {
                                Log.e("full==>","onAdClose")
                                listener()
                            }

                            override fun onVideoComplete() {
                                Log.e("full==>","onVideoComplete")
                            }

                            override fun onSkippedVideo() {
                                Log.e("full==>","onSkippedVideo")
                            }
                        })
                    }

                }

                override fun onFullScreenVideoCached() {
                    Log.e("full==>","onFullScreenVideoCached")
                }

            }
        )

    }
    
    /**
     * Fills the container with a banner once it renders. With ads off it returns without touching
     * the container, and there is no callback in any case. Up to 3 ads are requested at 270 by
     * 180, but only the first one is used.
     */
    fun getBannerAd(activity: Activity,container:ViewGroup){
        if (!checkAdOpen()){
            return
        }
        TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(
            AdSlot.Builder()
                .setCodeId(bannerAdId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(3) //请求广告数量
                .setExpressViewAcceptedSize(270f, 180f) //期望模板广告view的size
                .build(),
            object : TTAdNative.NativeExpressAdListener{
                override fun onError(code: Int, message: String) {
                    Log.e("banner==>","error:${code}  message:${message}")
                }
                override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>) {
                    Log.e("banner==>","size:${ads.size}")
                    // An empty list leaves the container unchanged.
                    if (ads.size > 0) {
                        val ad = ads[0]
                        // 30*1000 gives the banner a rotation interval of 30000 ms.
                        ad.setSlideIntervalTime(30*1000)
                        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener{
                            override fun onAdClicked(view: View?, type: Int) {
                                Log.e("banner==>","onAdClicked")
                            }

                            override fun onAdShow(view: View?, type: Int) {
                                Log.e("banner==>","onAdShow")
                            }

                            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                                Log.e("banner==>","onRenderFail")
                            }

                            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                                Log.e("banner==>","onRenderSuccess")
                                // Clearing before adding means a repeat call replaces the previous
                                // banner instead of stacking views.
                                container.removeAllViews()
                                container.addView(view)
                            }
                        })
                        // render() starts rendering, and the result comes back through
                        // onRenderSuccess or onRenderFail.
                        ad.render()
                    }
                }
            }
        )
    }

    /**
     * Loads one 200 by 300 interstitial express ad and pops it up over the activity. There is no
     * completion callback, and this method does not consult checkAdOpen.
     */
    fun getDialogAd(activity: Activity){
        TTAdSdk.getAdManager().createAdNative(activity).loadInteractionExpressAd(
            AdSlot.Builder()
                .setCodeId(dialogAdId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(200f,300f)
                .build(),
            object : TTAdNative.NativeExpressAdListener{
                override fun onError(code: Int, message: String) {
                    Log.e("add==>","error:${code}  message:${message}")
                }

                override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>) {
                    Log.e("add==>","size:${ads.size}")
                    if (ads.size > 0) {
                        val mTTAd = ads[0] //获取广告对象
                        mTTAd.setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener{
                            override fun onAdDismiss() {
                                Log.e("add==>","onAdDismiss")
                            }

                            override fun onAdClicked(view: View, type: Int) {
                                Log.e("add==>","onAdClicked")
                            }

                            override fun onAdShow(view: View, type: Int) {
                                Log.e("add==>","onAdShow")
                            }

                            override fun onRenderFail(view: View, msg: String, code: Int) {
                                Log.e("add==>","onRenderFail")
                            }

                            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                                Log.e("add==>","onRenderSuccess")
                                // The interstitial is shown only after rendering succeeds; a
                                // render failure is only logged.
                                mTTAd.showInteractionExpressAd(activity)
                            }

                        })
                        // Rendering begins here, and a successful render triggers the show call
                        // above.
                        mTTAd.render()
                    }
                }

            }
        )

    }

    /**
     * ConfigUtil.showAd is read fresh on each call, so changing it affects the next ad load.
     */
    private fun checkAdOpen():Boolean = ConfigUtil.showAd
}
