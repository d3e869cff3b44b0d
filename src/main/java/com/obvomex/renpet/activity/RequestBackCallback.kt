/*
 * Adapts a Retrofit callback on a raw response body to an onRequest<BindData> listener. The body
 * is read as text, parsed with Gson into BaseModel<BindData>, and routed to exactly one of
 * onSuccess, onError or onFail.
 */
package com.obvomex.renpet.activity

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvomex.renpet.bean.BindData
import com.cynofen.basenet.BaseModel
import com.cynofen.basenet.onRequest
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RequestBackCallback(private val listener: onRequest<BindData>) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        listener.onFail(t.toString())
    }

    // A resultCode of 1 means success; anything else is reported as an error.
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // string() consumes the body stream, so everything after this works with the string rather
        // than reading the body again.
        val body = response.body()?.string()
        val model: BaseModel<BindData>? = if (response.body() != null && body != null) {
            // Malformed JSON reports onFail and returns at once, so onError never also fires.
            try { Gson().fromJson<BaseModel<BindData>>(body, object : TypeToken<BaseModel<BindData>>() {}.type) } catch (e: Exception) { listener.onFail(e.toString()); return }
        } else {
            null
        }
        Log.e("resultCode==>", "code: ${model?.resultCode}")
        if (model != null && model.resultCode == 1) {
            listener.onSuccess(model)
        } else {
            try {
                // With a null model, from an empty body, the !! throws, and the catch turns that
                // case into onFail instead of onError.
                listener.onError(model?.resultCode!!, model?.resultMessage ?: "")
            } catch (e: Exception) {
                Log.e("error->", e.toString())
                listener.onFail(e.toString())
            }
        }
    }
}
