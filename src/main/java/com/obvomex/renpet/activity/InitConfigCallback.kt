/*
 * Decodes the body of the config response into a BaseModel<ConfigData> and hands it to the
 * onRequest listener. A resultCode of 1 counts as success, and any other parsed code goes to
 * onError, with an empty message when resultMessage is null.
 */
package com.obvomex.renpet.activity

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvomex.renpet.bean.ConfigData
import com.cynofen.basenet.BaseModel
import com.cynofen.basenet.onRequest
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InitConfigCallback(private val listener: onRequest<ConfigData>) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        listener.onFail(t.toString())
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // string() reads the whole body and can be consumed only once. A non-2xx response yields
        // null here.
        val body = response.body()?.string()
        val baseModel =
            body?.let {
                // BaseModel<ConfigData>
                val parameterized = TypeToken.getParameterized(TypeToken.get(BaseModel::class.java).type, TypeToken.get(ConfigData::class.java).type)
                val model: BaseModel<ConfigData> = try { Gson().fromJson(it, parameterized.type) } catch (e: Exception) { listener.onFail(e.toString()); return }
                model
            }
        Log.e("resultCode==>", "code: ${baseModel?.resultCode}")
        if (baseModel != null && baseModel.resultCode == 1) {
            listener.onSuccess(baseModel)
        } else {
            // If baseModel is null, the !! throws and the catch reports onFail. An exception
            // thrown inside onError lands there too.
            try {
                listener.onError(baseModel!!.resultCode,baseModel.resultMessage?:"")
            } catch (e: Exception) {
                Log.e("error->", e.toString())
                listener.onFail(e.toString())
            }
        }
    }
}
