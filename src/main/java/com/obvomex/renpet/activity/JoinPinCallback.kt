/*
 * Reads the raw reply body and decodes it as BaseModel<PinGiftData> for an onRequest<PinGiftData>
 * listener. Exactly one of onFail, onSuccess or onError is chosen: onFail for transport or parse
 * failures, onSuccess when resultCode is 1, onError otherwise.
 */
package com.obvomex.renpet.activity

import android.util.Log

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvomex.renpet.bean.PinGiftData
import com.cynofen.basenet.BaseModel
import com.cynofen.basenet.onRequest

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class JoinPinCallback(
        private val listener: onRequest<PinGiftData>
): Callback<ResponseBody>{
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        listener.onFail(t.toString())
    }


    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        var baseModel : BaseModel<PinGiftData>? =null

        val body = response.body()

        response.body()?.let { responseBody ->
            var data = responseBody.string()
            if (body != null && data != null){
                // The anonymous TypeToken subclass keeps the PinGiftData type argument at runtime.
                // Without it, Gson would fill data with generic maps instead of PinGiftData.
                val type = object : TypeToken<BaseModel<PinGiftData>>() {}.type
                baseModel = try { Gson().fromJson<BaseModel<PinGiftData>>(data, type) } catch (e: Exception) { listener.onFail(e.toString()); return }
            }
        }

        Log.e("resultCode==>","code: ${baseModel?.resultCode}")

        if (baseModel!=null && baseModel?.resultCode == 1){

            listener.onSuccess(baseModel)
        }else{
            // Any code other than 1 is reported with its message, or with "" if there is none. A
            // missing model throws, and the catch converts that into onFail.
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
