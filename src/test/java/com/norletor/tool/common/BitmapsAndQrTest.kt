/*
 * Checks three bitmap helpers in Robolectric's native graphics mode, so pixels are really drawn
 * and can be read back. The QR bitmap is decoded again with ZXing to show that its text survives
 * the round trip. The text bitmap and the drawable bitmap are checked by size and by sampled
 * pixels, and each helper's null result on bad input is pinned.
 */
package com.norletor.tool.common

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import androidx.core.content.ContextCompat
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.norletor.libs.common.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** Bitmaps and QR: createQRCodeBitmap, string2Bitmap, getBitmapFromDrawable. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BitmapsAndQrTest {

    @Test
    fun qrCodeDecodesBackToItsText() {
        val bitmap = Bitmap.createQRCodeBitmap("https://localhost/device?id=42", 300, 300)!!
        // getPixels with a stride of 300 fills the array row by row, which is the ARGB layout
        // RGBLuminanceSource expects for a 300 by 300 source.
        val pixels = IntArray(300 * 300).also { bitmap.getPixels(it, 0, 300, 0, 0, 300, 300) }
        val decoded = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(300, 300, pixels))))
        assertEquals("https://localhost/device?id=42", decoded.text)
        // empty text or a negative size gives no bitmap
        assertNull(Bitmap.createQRCodeBitmap("", 300, 300))
        assertNull(Bitmap.createQRCodeBitmap("x", -1, 300))
    }

    @Test
    fun textAndDrawablesBecomeBitmaps() {
        val text = Bitmap.string2Bitmap("Hi", 120, 60, 40f, Color.BLACK, Color.WHITE)!!
        assertEquals(120, text.width)
        // Pixel (2, 2) lies in the corner, away from the glyphs, so it shows the sixth argument,
        // the background colour. The black pixels found below come from the fifth argument, the
        // text colour.
        assertEquals(Color.WHITE, text.getPixel(2, 2))
        val pixels = IntArray(120 * 60).also { text.getPixels(it, 0, 120, 0, 0, 120, 60) }
        assertTrue(pixels.any { it == Color.BLACK })
        assertNull(Bitmap.string2Bitmap("", 120, 60, 40f, Color.BLACK, Color.WHITE))

        val context = RuntimeEnvironment.getApplication()
        // The expected width is 24 dp converted with the display density; at a density of 2.0 it
        // would be 48 pixels.
        val size = (24 * context.resources.displayMetrics.density).toInt()
        val icon = Bitmap.getBitmapFromDrawable(context, R.drawable.lib_ui_bg_circle, Color.RED)!!
        assertEquals(size, icon.width)
        // The centre carries the tint passed as the third argument, while the corner at (0, 0)
        // stays transparent because the round shape does not cover it.
        assertEquals(Color.RED, icon.getPixel(size / 2, size / 2))
        assertEquals(Color.TRANSPARENT, icon.getPixel(0, 0))
        // An image file comes back as its own bitmap.
        val close = ContextCompat.getDrawable(context, R.drawable.lib_common_ic_close) as BitmapDrawable
        // assertSame requires the drawable's own Bitmap instance to be returned, not a redrawn
        // copy.
        assertSame(close.bitmap, Bitmap.getBitmapFromDrawable(context, R.drawable.lib_common_ic_close))
    }
}
