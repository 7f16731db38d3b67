/*
 * Produces Android bitmaps from several sources: text drawn on a filled background, an image URL
 * loaded through Glide, a QR code encoded with ZXing, the app's own icon, and drawable resources
 * with an optional tint. Drawables that are not already bitmaps are rasterized by drawable2Bitmap
 * at their intrinsic size. Failures in the QR, icon and drawable paths are printed and turned into
 * null. url2Bitmap lets every exception from the load propagate to its caller.
 */
package com.norletor.tool.common

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import java.net.UnknownHostException
import java.util.Hashtable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object Bitmap {

    private const val TAG = "bitmap"

    /**
     * 文本转图
     *
     * @param string    : 要生成为图片的文本
     * @param width     : 预期生成的图片宽度
     * @param height    : 预期生成的图片高度
     * @param textSize  : 字体大小
     * @param textColor : 字体颜色
     * @param bgColor   : 背景颜色
     * @return 位图 bitmap
     */
    fun string2Bitmap(
        string: String?,
        width: Int,
        height: Int,
        textSize: Float,
        textColor: Int,
        bgColor: Int
    ): android.graphics.Bitmap? {
        // Null or empty text returns null before any bitmap is allocated.
        if (string.isNullOrEmpty()) {
            return null
        }

        // RGB_565 has no alpha channel, so the background fill is fully opaque.
        val bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        canvas.drawColor(bgColor)
        val paint = Paint()
        paint.color = textColor
        paint.textSize = textSize
        val bounds = Rect()
        paint.getTextBounds(string, 0, string.length, bounds)
        Log.d(TAG, bounds.toString())
        Log.d(TAG, "w = ${bounds.width()}")
        Log.d(TAG, "h = ${bounds.height()}")
        // The x value centers the text bounds horizontally: width 200 and bounds width 50 give 75.
        // The y value is the baseline, (height + boundsHeight) / 2: height 100 and bounds height
        // 20 give 60, so text lying above the baseline spans 40 to 60.
        canvas.drawText(
            string,
            (width - bounds.width()) / 2f,
            (height - ((height - bounds.height()) / 2f)),
            paint
        )
        return bitmap
    }

    /**
     * url转bitmap
     */
    suspend fun url2Bitmap(context: Context, url: String, width: Int, height: Int): android.graphics.Bitmap? =
        withContext(Dispatchers.IO) {
            // get() blocks until Glide finishes, which is why the call runs inside
            // withContext(Dispatchers.IO). submit(width, height) requests that target size.
            try {
                return@withContext Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .submit(width, height)
                    .get()
            } catch (e: UnknownHostException) {
                // The unknown host exception is rethrown unchanged, so callers see it like any
                // other failure from get().
                throw e
            }
        }

    /**
     * 创建二维码
     * Bitmap
     */
    fun createQRCodeBitmap(
        content: String,
        width: Int,
        height: Int
    ): android.graphics.Bitmap? = this.createQRCodeBitmap(
        content,
        width,
        height,
        "UTF-8",
        "H",
        "2",
        Color.BLACK,
        Color.WHITE
    )

    /**
     * 创建二维码
     * Bitmap
     */
    fun createQRCodeBitmap(
        content: String,
        width: Int,
        height: Int,
        characterSet: String,
        errorCorrection: String,
        margin: String,
        colorDark: Int,
        colorLight: Int
    ): android.graphics.Bitmap? {
        /** 1.设置二维码相关配置  */
        if (content.isEmpty() || width < 0 || height < 0) {
            // A zero width or height passes this check. Only empty content or a negative size
            // returns null here.
            return null
        }
        try {
            // Hint values are passed as strings, such as "H" for the error correction level and
            // "2" for the margin that the short overload supplies.
            val hst = Hashtable<EncodeHintType, String>()
            hst[EncodeHintType.CHARACTER_SET] = characterSet      //字符转码格式设置
            hst[EncodeHintType.ERROR_CORRECTION] = errorCorrection    //容错级别设置
            hst[EncodeHintType.MARGIN] = margin         //空白边距设置
            /** 2.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象  */
            val matrix = QRCodeWriter().encode(
                content,
                BarcodeFormat.QR_CODE,
                width,
                height,
                hst
            )

            /** 3.创建像素数组,并根据BitMatrix(位矩阵)对像素数组赋值(遍历)  */
            val pixels = IntArray(width * height)
            // Pixels are stored row by row, so pixel (x, y) lands at y * width + x. With width 4,
            // pixel (1, 2) goes to index 9.
            for (y in 0 until height) {
                for (x in 0 until width) {
                    if (matrix.get(x, y)) { //黑块
                        pixels[y * width + x] = colorDark
                    } else                    //白块
                    {
                        pixels[y * width + x] = colorLight
                    }
                }
            }
            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,并返回Bitmap对象  */
            val bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)
            // A stride equal to width makes setPixels read one full array row for each bitmap row.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            return bitmap
        } catch (e: WriterException) {
            // A WriterException is printed and falls through to the null return below.
            e.printStackTrace()
        }
        return null
    }

    @SuppressLint("PrivateApi")
    fun getAppIcon(context: Context): android.graphics.Bitmap? {
        try {
            val appIcon =
                context.applicationContext.packageManager
                    .getApplicationIcon(context.applicationContext.packageName)
            // Before API 26 the icon is cast directly to BitmapDrawable. Any other type throws a
            // ClassCastException, which the catch below turns into null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return (appIcon as BitmapDrawable).bitmap
            }
            // From API 26 on, bitmap icons are returned as they are, adaptive icons are
            // rasterized, and any other drawable type gives null.
            return when (appIcon) {
                is BitmapDrawable -> {
                    appIcon.bitmap
                }
                is AdaptiveIconDrawable -> {
                    drawable2Bitmap(appIcon)
                }
                else -> null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun getBitmapFromDrawable(context: Context, drawableResId: Int): android.graphics.Bitmap? {
        // Delegates with no tint color, so the drawable is used without a color filter.
        return this.getBitmapFromDrawable(context, drawableResId, null)
    }

    fun getBitmapFromDrawable(context: Context, drawableResId: Int, colorInt: Int?): android.graphics.Bitmap? {
        var result: android.graphics.Bitmap? = null
        // When a color is given, the drawable is mutated before the SRC_IN filter is set, so the
        // tint stays off the state shared with other users of the resource. SRC_IN keeps the
        // drawable's alpha shape and replaces its colors.
        ContextCompat.getDrawable(context, drawableResId)?.apply {
            colorInt?.also {
                mutate().colorFilter = PorterDuffColorFilter(colorInt, PorterDuff.Mode.SRC_IN)
            }
        }.apply {
            result = when (this) {
                is BitmapDrawable -> {
                    // A BitmapDrawable's own bitmap is returned. The color filter affects only
                    // drawing, so this bitmap carries no tint.
                    bitmap
                }
                is VectorDrawable, is VectorDrawableCompat, is GradientDrawable -> {
                    // Vector and gradient drawables are drawn onto a new bitmap, so any color
                    // filter set above is part of the result.
                    drawable2Bitmap(this as Drawable)
                }
                else -> {
                    IllegalArgumentException("unsupported drawable type")
                        .printStackTrace()
                    null
                }
            }
        }
        return result
    }

    private fun drawable2Bitmap(drawable: Drawable): android.graphics.Bitmap {
        // The bitmap is sized to the drawable's intrinsic width and height. The bounds are set to
        // the whole canvas, so the draw fills it exactly.
        return drawable.let { drawe ->
            android.graphics.Bitmap.createBitmap(
                drawe.intrinsicWidth,
                drawe.intrinsicHeight,
                android.graphics.Bitmap.Config.ARGB_8888
            ).apply {
                val canvas = Canvas(this)
                drawe.setBounds(0, 0, canvas.width, canvas.height)
                drawe.draw(canvas)
            }
        }
    }

    fun drawableToBitmap(context: Context, drawableId: Int, requireColor: Int): android.graphics.Bitmap? {
        var result: android.graphics.Bitmap? = null
        // mutate() keeps the filter set on the next line off the resource's shared drawable state.
        val drawable = ContextCompat.getDrawable(context, drawableId)?.mutate()
        drawable?.colorFilter = PorterDuffColorFilter(requireColor, PorterDuff.Mode.SRC_IN)
        // As in getBitmapFromDrawable, a BitmapDrawable's pixels come back without the tint, while
        // vector drawables are drawn with it. Any other type, or a missing resource, leaves result
        // null.
        if (drawable is BitmapDrawable) result = drawable.bitmap
        else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && drawable is VectorDrawable) || drawable is VectorDrawableCompat) {
            result = android.graphics.Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                android.graphics.Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(result)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
        }
        return result
    }
}
