/*
 * Parses a stage response body into BaseModel<StageData> and routes it to the listener. Network
 * errors and JSON exceptions go to onFail. A resultCode of 1 goes to onSuccess. Any other code
 * goes to onError with a non-null message.
 */
package com.obvomex.renpet.activity

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvomex.renpet.bean.StageData
import com.cynofen.basenet.BaseModel
import com.cynofen.basenet.onRequest
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Type

class StageCallback(private val listener: onRequest<StageData>) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        listener.onFail(t.toString())
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        val result = response.body()?.string()
        val bean = if (result != null) {
            val stageDataType: Type = TypeToken.get(StageData::class.java).type
            val baseModelType: Type = TypeToken.get(BaseModel::class.java).type
            // This combines BaseModel with StageData so the nested data field is deserialized as
            // StageData.
            val type: Type = TypeToken.getParameterized(baseModelType, stageDataType).type
            val gson = Gson()
            // Returning here after onFail means a malformed body produces one callback, not two.
            try { gson.fromJson<BaseModel<StageData>>(result, type) } catch (e: Exception) { listener.onFail(e.toString()); return }
        } else null

        Log.e("resultCode==>", "code: ${bean?.resultCode}")


        // Only code 1 counts as success. For example, code 2 with message "busy" leads to
        // onError(2, "busy").
        if (bean != null && bean.resultCode == 1) {
            listener.onSuccess(bean)
        } else {
            try {
                // If the body was absent, the !! throws here and the catch converts it to onFail.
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
