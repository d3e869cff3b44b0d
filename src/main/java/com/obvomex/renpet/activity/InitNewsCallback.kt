/*
 * Handles the news request. The raw body is parsed with Gson into a BaseModel<NewsData> built from
 * a parameterized TypeToken, then passed to the onRequest listener according to resultCode. Code 1
 * goes to onSuccess, other codes go to onError, and network failures go to onFail.
 */
package com.obvomex.renpet.activity

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvomex.renpet.bean.NewsData
import com.cynofen.basenet.BaseModel
import com.cynofen.basenet.onRequest
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InitNewsCallback(private val listener: onRequest<NewsData>) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        listener.onFail(t.toString())
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        val body = response.body()?.string()
        val baseModel =
            body?.let {
                // BaseModel<NewsData>
                val parameterized = TypeToken.getParameterized(TypeToken.get(BaseModel::class.java).type, TypeToken.get(NewsData::class.java).type)
                val model: BaseModel<NewsData> = try { Gson().fromJson(it, parameterized.type) } catch (e: Exception) { listener.onFail(e.toString()); return }
                model
            }
        Log.e("resultCode==>", "code: ${baseModel?.resultCode}")
        // A null baseModel, which comes from a missing body, fails this test and reaches onFail
        // through the catch below.
        if (baseModel != null && baseModel.resultCode == 1) {
            listener.onSuccess(baseModel)
        } else {
            try {
                listener.onError(baseModel!!.resultCode,baseModel.resultMessage?:"")
            } catch (e: Exception) {
                Log.e("error->", e.toString())
                listener.onFail(e.toString())
            }
        }
    }
}
