/*
 * Works like the gift callback but for PinItemData. The body string is parsed into
 * BaseModel<PinItemData>, then exactly one listener method is called: onFail for transport or
 * parse errors, onSuccess when resultCode is 1, and onError otherwise.
 */
package com.obvomex.renpet.activity

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvomex.renpet.bean.PinItemData
import com.cynofen.basenet.BaseModel
import com.cynofen.basenet.onRequest
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Type

class PinMyGiftCallback(private val listener: onRequest<PinItemData>) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        listener.onFail(t.toString())
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        val result = response.body()?.string()
        val bean = if (result != null) {
            val pinItemDataType: Type = TypeToken.get(PinItemData::class.java).type
            val baseModelType: Type = TypeToken.get(BaseModel::class.java).type
            // The parameterized type keeps PinItemData as data's element type. Without it, Gson
            // would have no concrete type for data.
            val type: Type = TypeToken.getParameterized(baseModelType, pinItemDataType).type
            val gson = Gson()
            // The early return stops the later null and result-code checks from reporting the same
            // failure again.
            try { gson.fromJson<BaseModel<PinItemData>>(result, type) } catch (e: Exception) { listener.onFail(e.toString()); return }
        } else null

        Log.e("resultCode==>", "code: ${bean?.resultCode}")


        if (bean != null && bean.resultCode == 1) {
            listener.onSuccess(bean)
        } else {
            try {
                // A missing body reaches this line with bean null. The NullPointerException is
                // caught and reported through onFail instead of onError. A null resultMessage
                // becomes an empty string.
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
