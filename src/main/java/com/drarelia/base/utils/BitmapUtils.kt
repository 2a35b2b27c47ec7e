package com.drarelia.base.utils

import android.content.Context
import android.graphics.Bitmap
import android.media.ExifInterface
import java.io.IOException

/** Bitmap helpers: a blurred, scaled-down copy for backgrounds and a photo's stored rotation. */
object BitmapUtils {

    /**
     * Scales the bitmap by scale (0..1), then blurs it with a box blur of the given radius (in pixels
     * of the scaled copy) run `passes + 1` times; more passes come closer to a gaussian blur.
     */
    @JvmStatic
    fun blurScaleBitmap(context: Context?, source: Bitmap, radius: Float, scale: Float, passes: Int): Bitmap {
        val width = maxOf(1, (source.width * scale).toInt())
        val height = maxOf(1, (source.height * scale).toInt())
        val scaled = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true)
        val r = radius.toInt().coerceIn(1, 25)
        val pixels = IntArray(width * height)
        scaled.getPixels(pixels, 0, width, 0, 0, width, height)
        repeat(passes.coerceAtLeast(0) + 1) {
            boxBlur(pixels, width, height, r, horizontal = true)
            boxBlur(pixels, width, height, r, horizontal = false)
        }
        scaled.setPixels(pixels, 0, width, 0, 0, width, height)
        return scaled
    }

    private fun boxBlur(pixels: IntArray, width: Int, height: Int, r: Int, horizontal: Boolean) {
        val lines = if (horizontal) height else width
        val length = if (horizontal) width else height
        val out = IntArray(length)
        for (line in 0 until lines) {
            fun index(i: Int) = if (horizontal) line * width + i else i * width + line
            var a = 0; var red = 0; var g = 0; var b = 0
            for (i in -r..r) {
                val p = pixels[index(i.coerceIn(0, length - 1))]
                a += p ushr 24; red += (p shr 16) and 0xFF; g += (p shr 8) and 0xFF; b += p and 0xFF
            }
            val n = 2 * r + 1
            for (i in 0 until length) {
                out[i] = ((a / n) shl 24) or ((red / n) shl 16) or ((g / n) shl 8) or (b / n)
                val add = pixels[index((i + r + 1).coerceAtMost(length - 1))]
                val drop = pixels[index((i - r).coerceAtLeast(0))]
                a += (add ushr 24) - (drop ushr 24)
                red += ((add shr 16) and 0xFF) - ((drop shr 16) and 0xFF)
                g += ((add shr 8) and 0xFF) - ((drop shr 8) and 0xFF)
                b += (add and 0xFF) - (drop and 0xFF)
            }
            for (i in 0 until length) pixels[index(i)] = out[i]
        }
    }

    /** The rotation (0, 90, 180 or 270 degrees) that the photo's EXIF data asks for. */
    @JvmStatic
    fun getBitmapDegree(path: String?): Int {
        if (path.isNullOrEmpty()) return 0
        return try {
            when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: IOException) {
            0
        }
    }
}
