/*
 * Parses the rank request's raw reply into BaseModel<RankData> for the RankListener that
 * RankImageClick supplies. Network errors and unparseable JSON call onFail, and resultCode 1 calls
 * onSuccess even when the data field is null, which RankListener handles. Other codes call onError
 * with the server message.
 */
package com.obvomex.renpet.activity

import android.util.Log

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvomex.renpet.bean.RankData
import com.cynofen.basenet.BaseModel
import com.cynofen.basenet.onRequest

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RankCallback(
        private val listener: onRequest<RankData>
): Callback<ResponseBody> {
        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                listener.onFail(t.toString())
        }


        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                var baseModel : BaseModel<RankData>? =null

                val body = response.body()

                response.body()?.let { responseBody ->
                        var data = responseBody.string()
                        if (body != null && data != null) {
                                val type = object : TypeToken<BaseModel<RankData>>() {}.type
                                // Returning from inside the catch skips the logging and branching
                                // below, so a parse error yields a single onFail.
                                baseModel = try { Gson().fromJson<BaseModel<RankData>>(data, type) } catch (e: Exception) { listener.onFail(e.toString()); return }
                        }
                }

                Log.e("resultCode==>","code: ${baseModel?.resultCode}")

                // A 200 reply with resultCode 1 but no data still counts as success here. The
                // listener decides what to show.
                if (baseModel != null && baseModel?.resultCode == 1) {

                        listener.onSuccess(baseModel)
                } else {
                        // A null model, from an empty or non-2xx body, has no code to report, so
                        // the thrown exception is caught and sent to onFail. If onError itself
                        // throws, the same catch turns that into onFail.
                        try {
                                // A missing response is reported through onFail
                                var code = baseModel?.resultCode ?: throw NullPointerException()
                                var msg = baseModel?.resultMessage ?: ""
                                listener.onError(code, msg)
                        } catch (e: Exception) {
                                Log.e("error->",e.toString())
                                listener.onFail(e.toString())
                        }
                }

        }
}
