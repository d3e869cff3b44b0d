package com.cynofen.basenet

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 将 json 转成 model 对象
 *
 * @receiver json
 * @return 带范型的BaseModel<T>，空串时为 null
 */
inline fun <reified T> String.jsonToModel(): BaseModel<T>? {
    // Reified T lets Gson see the full BaseModel<T> type, so the data is parsed as T rather than a
    // generic map.
    val type = object : TypeToken<BaseModel<T>>() {}.type
    return Gson().fromJson(this, type)
}

/**
 *
 * @receiver Call<okhttp3.ResponseBody>
 * @param listener onRequest<T>
 */
inline fun <reified T> Call<okhttp3.ResponseBody>.toRequestBack(listener: onRequest<T>) {
    this.enqueue(com.cynofen.basenet.toRequestBack(listener))
}

/**
 * The callback that parses a reply as BaseModel<T> and hands it to listener, for Call.enqueue.
 */
inline fun <reified T> toRequestBack(listener: onRequest<T>): Callback<okhttp3.ResponseBody> {
    return object : Callback<okhttp3.ResponseBody> {
        override fun onFailure(call: Call<okhttp3.ResponseBody>, t: Throwable) {
            listener.onFail(t.toString())
        }

        override fun onResponse(call: Call<okhttp3.ResponseBody>, response: Response<okhttp3.ResponseBody>) {
            //可以拿到我们返回的整个的数据,去判断返回的状态
            // A body that is not JSON, such as a gateway's error page, is reported through onFail.
            val model = try { response.body()?.string()?.jsonToModel<T>() } catch (e: Exception) { listener.onFail(e.toString()); return }
            Log.e("resultCode==>", "code: ${model?.resultCode}")
            // Only resultCode 1 counts as success. A null body gives a null model and falls
            // through to the else branch.
            if (model != null && model.resultCode == 1) {
                listener.onSuccess(model)
            } else {
                try {
                    // When the model is null, the !! throws. The catch below turns that into
                    // onFail rather than onError.
                    listener.onError(model?.resultCode!!, model?.resultMessage ?: "")
                } catch (e: Exception) {
                    Log.e("error->", e.toString())
                    listener.onFail(e.toString())
                }
            }
        }
    }
}
