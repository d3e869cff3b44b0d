/*
 * Turns the raw Retrofit response of a login check into a BaseModel<UserData> with Gson and
 * reports it to the given onRequest listener. Transport errors and parse errors go to onFail,
 * resultCode 1 goes to onSuccess, and any other code goes to onError.
 */
package com.obvomex.renpet.activity

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvomex.renpet.bean.UserData
import com.cynofen.basenet.BaseModel
import com.cynofen.basenet.onRequest
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CheckLoginCallback(private val listener: onRequest<UserData>) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        listener.onFail(t.toString())
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Retrofit gives a null body for non-2xx responses, so an HTTP error status leaves
        // baseModel null.
        val body = response.body()?.string()
        val baseModel =
            body?.let {
                // BaseModel<UserData>
                val parameterized = TypeToken.getParameterized(TypeToken.get(BaseModel::class.java).type, TypeToken.get(UserData::class.java).type)
                // The return leaves onResponse itself, so bad JSON reports onFail once and skips
                // the rest of the method.
                val model: BaseModel<UserData> = try { Gson().fromJson(it, parameterized.type) } catch (e: Exception) { listener.onFail(e.toString()); return }
                model
            }
        Log.e("resultCode==>", "code: ${baseModel?.resultCode}")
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
