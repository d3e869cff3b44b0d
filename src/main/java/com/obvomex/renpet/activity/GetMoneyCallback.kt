/*
 * Parses the raw response of a money request into a BaseModel<String> with Gson and forwards the
 * outcome to the onRequest listener. A resultCode of 1 goes to onSuccess, other codes go to
 * onError, and network or parse errors go to onFail.
 */
package com.obvomex.renpet.activity

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cynofen.basenet.BaseModel
import com.cynofen.basenet.onRequest
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetMoneyCallback(private val listener: onRequest<String>) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        listener.onFail(t.toString())
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        val body = response.body()?.string()
        val baseModel = body?.let {
            // BaseModel<String>
            val parameterized = TypeToken.getParameterized(TypeToken.get(BaseModel::class.java).type, TypeToken.get(String::class.java).type)
            // A Gson failure calls onFail and returns from onResponse, so the success and error
            // branches below never run.
            val model: BaseModel<String> = try { Gson().fromJson(it, parameterized.type) } catch (e: Exception) { listener.onFail(e.toString()); return }
            model
        }
        Log.e("resultCode==>", "code: ${baseModel?.resultCode}")
        if (baseModel != null && baseModel.resultCode == 1) {
            listener.onSuccess(baseModel)
        } else {
            // With no body, baseModel is null and the !! throws. The catch turns that, or any
            // throw from onError, into onFail.
            try {
                listener.onError(baseModel!!.resultCode,baseModel.resultMessage?:"")
            } catch (e: Exception) {
                Log.e("error->", e.toString())
                listener.onFail(e.toString())
            }
        }
    }
}
