/*
 * Holds the options commonLoadUrl reads to build an image request; every field may be null.
 */
package com.cynofen.baseutil

class GlideEntity(
    var url: Any? = null,
    //默认图片
    var defaultAvatar: Int? = null,
    //边框的宽度
    var defaultStrokeDP: Float? = null,
    //边框的颜色
    var color: String? = null,
    //圆角的尺寸
    var cornerDP: Float? = null,
    //是否启用item缓存策略
    var enableDefaultFbCacheStrategy: Boolean? = true
)
