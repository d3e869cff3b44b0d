/*
 * Loads an image into an ImageView with Glide, shaped by a GlideEntity. Both public loaders hand
 * the view to commonLoadUrl, which builds a main request for url and, when a default image
 * resource is given, a thumbnail request for that resource that also acts as its placeholder,
 * fallback and error image. Both requests pick their transformation by the same rules: a stroke
 * width adds CircleCropStroke, isCircleCrop wins over cornerDP, and with neither only CenterCrop
 * applies. Nothing loads until the final into call.
 */
package com.cynofen.baseutil

import android.graphics.Color
import android.widget.ImageView

import com.asiainnovations.pepper.utils.glide.CircleCropStroke
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * 加载效果为完美圆形
 */
fun ImageView.loadCircle(glide: GlideEntity?) {

    // Passes isCircleCrop true, so cornerDP is ignored and CircleCrop is used.
    commonLoadUrl(this, glide, true)
}

fun ImageView.loadUrl(glideEntity: GlideEntity?) {

    // With isCircleCrop false, a set cornerDP gives rounded corners and a null one gives a plain
    // center crop.
    commonLoadUrl(this, glideEntity, false)
}

fun ImageView.loadLoading() {
}


private fun commonLoadUrl(imageView: ImageView, glideEntity: GlideEntity?, isCircleCrop: Boolean) {

    // A null glideEntity makes the model null; url may be any model Glide's load accepts.
    val urlBuilder = Glide.with(imageView.context).load(glideEntity?.url)

    //如果有默认加载图片
    glideEntity?.defaultAvatar?.let {

        // Runs only when defaultAvatar is non-null; that resource is both what this request loads
        // and its placeholder, fallback and error, so the default image can show while url loads.
        val thumbBuilder = Glide.with(imageView.context).load(glideEntity.defaultAvatar).apply(
            RequestOptions()
                .placeholder(glideEntity.defaultAvatar!!)                 //设置占位图
                .fallback(glideEntity.defaultAvatar!!)                    //设置url为空图片
                .error(glideEntity.defaultAvatar!!)                       //设置错误图片
                .centerCrop()
                .apply {
                    // Whenever defaultStrokeDP is set, color must be a string Color.parseColor
                    // accepts, such as "#FF0000", or the parse throws while the request is built.
                    if (glideEntity.defaultStrokeDP != null) {
                        //圆形裁剪
                        if (isCircleCrop) {
                            // The listed transformations run in order inside one
                            // MultiTransformation.
                            transform(
                                MultiTransformation(
                                    CircleCrop(), CenterCrop(),
                                    CircleCropStroke(
                                        dip2px(glideEntity.defaultStrokeDP!!),
                                        Color.parseColor(glideEntity.color)
                                    )
                                )
                            )
                        } else if (glideEntity.cornerDP != null) {
                            //圆角裁剪

                            transform(
                                MultiTransformation(
                                    CenterCrop(),
                                    RoundedCorners(dip2px(glideEntity.cornerDP!!).toInt()),
                                    CircleCropStroke(
                                        dip2px(glideEntity.defaultStrokeDP!!),
                                        Color.parseColor(glideEntity.color)
                                    )
                                )
                            )
                        } else {

                            transform(
                                MultiTransformation(
                                    CenterCrop(),
                                    CircleCropStroke(
                                        dip2px(glideEntity.defaultStrokeDP!!),
                                        Color.parseColor(glideEntity.color)
                                    )
                                )
                            )
                        }

                    } else {

                        //圆形裁剪
                        if (isCircleCrop) {
                            transform(
                                MultiTransformation(
                                    CircleCrop(), CenterCrop()
                                )
                            )
                        } else if (glideEntity.cornerDP != null) {
                            //圆角裁剪

                            transform(
                                MultiTransformation(
                                    CenterCrop()
                                ),
                                RoundedCorners(dip2px(glideEntity.cornerDP!!).toInt())
                            )
                        } else {

                            transform(
                                MultiTransformation(
                                    CenterCrop()
                                )
                            )
                        }
                    }
                }
        )
        // Attaches the default-image request as the thumbnail of the main request.
        urlBuilder.thumbnail(thumbBuilder)
    }


    // Options for the main request, chosen by the same branches as the thumbnail; a null
    // glideEntity falls to the final else branches, giving CircleCrop and CenterCrop for
    // loadCircle or CenterCrop alone for loadUrl.
    val options = RequestOptions()


    options.apply {
        //需要资源边框
        if (glideEntity?.defaultStrokeDP != null) {
            //需要完美圆形
            if (isCircleCrop) {

                // isCircleCrop is checked before cornerDP, so a circle request with cornerDP set
                // still gets no RoundedCorners.
                transform(
                    MultiTransformation(
                        CircleCrop(), CenterCrop(),
                        CircleCropStroke(
                            dip2px(glideEntity.defaultStrokeDP!!),
                            Color.parseColor(glideEntity.color)
                        )
                    )
                )
            } else if (glideEntity.cornerDP != null) {

                //需要圆角
                transform(
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCorners(dip2px(glideEntity.cornerDP!!).toInt()),
                        CircleCropStroke(
                            dip2px(glideEntity.defaultStrokeDP!!),
                            Color.parseColor(glideEntity.color)
                        )
                    )
                )

            } else {
                // CircleCropStroke receives the width dip2px returns for defaultStrokeDP and the
                // parsed color.
                transform(
                    MultiTransformation(
                        CenterCrop(),
                        CircleCropStroke(
                            dip2px(glideEntity.defaultStrokeDP!!),
                            Color.parseColor(glideEntity.color)
                        )
                    )
                )
            }


        } else {
            //需要完美圆形
            if (isCircleCrop) {

                transform(
                    MultiTransformation(
                        CircleCrop(), CenterCrop()
                    )
                )
            } else if (glideEntity?.cornerDP != null) {
                //需要圆角
                transform(
                    MultiTransformation(
                        CenterCrop()
                    ),
                    RoundedCorners(dip2px(glideEntity.cornerDP!!).toInt())
                )

            } else {
                // Reached when cornerDP and defaultStrokeDP are both null and isCircleCrop is
                // false; cornerDP 8f would instead take the branch above, passing CenterCrop and
                // RoundedCorners with dip2px(8f) cut to an Int radius.
                transform(
                    MultiTransformation(
                        CenterCrop()
                    )
                )
            }
        }

    }

    //最后结果
    urlBuilder.apply(options).into(imageView)
}
