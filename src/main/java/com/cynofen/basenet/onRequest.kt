package com.cynofen.basenet

/**
 * 回调
 */
interface onRequest<in T> {
    /**
     * Called only for resultCode 1.
     */
    fun onSuccess(model: BaseModel<T>)
    fun onError(code: Int, msg: String)
    /**
     * Covers transport failures and responses with no parsable model.
     */
    fun onFail(msg: String)
}
