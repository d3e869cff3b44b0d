/*
 * Handles the reply to a request whose payload decodes as BaseModel<String>, following the same
 * chain as the other raw-body callbacks here. Transport errors and bad JSON go to onFail,
 * resultCode 1 goes to onSuccess, and other codes go to onError.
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

class ChangeAvatarCallback(
        private val listener: onRequest<String>
): Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        listener.onFail(t.toString())
    }


    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        var baseModel : BaseModel<String>? =null

        val body = response.body()

        response.body()?.let { responseBody ->
            var data = responseBody.string()
            if (body != null && data != null){
                val type = object : TypeToken<BaseModel<String>>() {}.type
                // ResponseBody.string() consumes the stream, so the body is read exactly once
                // here. If Gson fails, onFail runs and onResponse returns.
                baseModel = try { Gson().fromJson<BaseModel<String>>(data, type) } catch (e: Exception) { listener.onFail(e.toString()); return }
            }
        }

        Log.e("resultCode==>","code: ${baseModel?.resultCode}")

        if (baseModel!=null && baseModel?.resultCode == 1){

            listener.onSuccess(baseModel)
        }else{
            // If resultMessage is absent, onError gets an empty string. If there is no model at
            // all, the throw lands in the catch and becomes onFail.
            try{
                // A missing response is reported through onFail
                var code = baseModel?.resultCode ?: throw NullPointerException()
                var msg = baseModel?.resultMessage ?: ""
                listener.onError(code,msg)
            }catch (e: Exception){
                Log.e("error->",e.toString())
                listener.onFail(e.toString())
            }
        }



    }
}
