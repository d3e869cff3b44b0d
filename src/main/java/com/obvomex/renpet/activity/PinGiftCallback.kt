/*
 * Turns a raw Retrofit body into BaseModel<PinGiftData> and passes it to one onRequest listener.
 * An unreadable response goes to onFail, resultCode 1 goes to onSuccess, and any other code goes
 * to onError.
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
import java.lang.reflect.Type

class PinGiftCallback(private val listener: onRequest<PinGiftData>) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        listener.onFail(t.toString())
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        val result = response.body()?.string()
        val bean = if (result != null) {
            // Gson cannot see a generic argument through BaseModel::class alone. Building the
            // parameterized type makes Gson fill data as PinGiftData.
            val pinGiftDataType: Type = TypeToken.get(PinGiftData::class.java).type
            val baseModelType: Type = TypeToken.get(BaseModel::class.java).type
            val type: Type = TypeToken.getParameterized(baseModelType, pinGiftDataType).type
            val gson = Gson()
            // On a parse exception the method reports onFail and returns, so the listener gets no
            // second call below.
            try { gson.fromJson<BaseModel<PinGiftData>>(result, type) } catch (e: Exception) { listener.onFail(e.toString()); return }
        } else null

        Log.e("resultCode==>", "code: ${bean?.resultCode}")


        if (bean != null && bean.resultCode == 1) {
            listener.onSuccess(bean)
        } else {
            try {
                // When the body was null, bean is null and bean!! throws. The catch then turns
                // that into onFail. For example, resultCode 0 with message "x" instead reaches
                // onError(0, "x").
                val code = bean!!.resultCode
                val msg = bean.resultMessage ?: ""
                listener.onError(code, msg)
            } catch (e: Exception) {
                Log.e("error->", e.toString())
                listener.onFail(e.toString())
            }
        }
    }
}
