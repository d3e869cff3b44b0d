/*
 * Receives request outcomes: a parsed success, a server error code, or a failure.
 */
package com.cynofen.basenet

/**
 * 回调
 */
abstract class onRequest<in T> {
    abstract fun onSuccess(model: BaseModel<T>?)
    abstract fun onError(code: Int, msg: String)
    abstract fun onFail(msg: String)
}
