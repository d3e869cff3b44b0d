package com.cynofen.basenet

import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitApi {
    /**
     * The system property renpet.baseUrl points the app at another server than BASE_URL. Replies
     * reach their callbacks on the main thread, where they update the views.
     */
    val requestInterface: Request_Interface? = Retrofit.Builder()
        .baseUrl(System.getProperty("renpet.baseUrl") ?: BASE_URL)
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .build()
        .create(Request_Interface::class.java)
}
