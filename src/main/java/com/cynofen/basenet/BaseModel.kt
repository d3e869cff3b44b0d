package com.cynofen.basenet

/**
 * The reply of every request: resultCode 1 is success, any other code comes with resultMessage.
 * The fields are vals, so callers can smart-cast data after a null check.
 */
class BaseModel<out T>(
    val resultCode: Int = 0,
    val resultMessage: String? = null,
    val data: T? = null
)
