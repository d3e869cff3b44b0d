// Stand-in for the pepper utils' Glide transformation (not served): draws a ring of the given width
// and colour round the image.
package com.asiainnovations.pepper.utils.glide

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class CircleCropStroke(private val strokeWidth: Float, private val color: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val result = toTransform.copy(Bitmap.Config.ARGB_8888, true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.color = color
        val radius = (minOf(result.width, result.height) - strokeWidth) / 2
        Canvas(result).drawCircle(result.width / 2f, result.height / 2f, radius, paint)
        return result
    }

    override fun equals(other: Any?) =
        other is CircleCropStroke && other.strokeWidth == strokeWidth && other.color == color

    override fun hashCode() = 31 * strokeWidth.hashCode() + color

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("CircleCropStroke($strokeWidth,$color)".toByteArray())
    }
}
