/*
 * Reads a wallet response body as BaseModel<WalletData> and sends exactly one outcome to the
 * listener. onFail covers transport and parse errors and a missing body, onSuccess covers
 * resultCode 1, and onError covers other codes.
 */
package com.obvomex.renpet.activity

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvomex.renpet.bean.WalletData
import com.cynofen.basenet.BaseModel
import com.cynofen.basenet.onRequest
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Type

class WalletCallback(private val listener: onRequest<WalletData>) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        listener.onFail(t.toString())
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        val result = response.body()?.string()
        val bean = if (result != null) {
            val walletDataType: Type = TypeToken.get(WalletData::class.java).type
            val baseModelType: Type = TypeToken.get(BaseModel::class.java).type
            // This builds the generic BaseModel<WalletData> type that Gson needs to produce
            // WalletData for the data field.
            val type: Type = TypeToken.getParameterized(baseModelType, walletDataType).type
            val gson = Gson()
            // A parse exception is reported and the method returns before the result-code
            // handling.
            try { gson.fromJson<BaseModel<WalletData>>(result, type) } catch (e: Exception) { listener.onFail(e.toString()); return }
        } else null

        Log.e("resultCode==>", "code: ${bean?.resultCode}")


        if (bean != null && bean.resultCode == 1) {
            listener.onSuccess(bean)
        } else {
            try {
                // A null bean from an empty body throws here, which the catch reports through
                // onFail. Otherwise, for example, code -1 becomes onError(-1, message or "").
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
