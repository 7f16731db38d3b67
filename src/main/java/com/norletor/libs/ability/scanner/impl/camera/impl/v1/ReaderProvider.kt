/*
 * Builds a ZXing MultiFormatReader whose POSSIBLE_FORMATS hint is restricted to Aztec, PDF 417 and
 * the barcode and QR formats listed by DecodeFormatManager. Each call creates a new reader with
 * its own hint map, so callers never share reader state.
 */
package com.norletor.libs.ability.scanner.impl.camera.impl.v1

import com.google.zxing.BarcodeFormat
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.Reader

import java.util.ArrayList
import java.util.EnumMap
import java.util.EnumSet

@Deprecated(message = "Use CameraX instead")
object ReaderProvider {
    fun provide(): Reader {
        val hintMap = EnumMap<DecodeHintType, Any>(DecodeHintType::class.java)
        val allFormatArray = ArrayList<BarcodeFormat>()
        allFormatArray.addAll(EnumSet.of(BarcodeFormat.AZTEC))
        allFormatArray.addAll(EnumSet.of(BarcodeFormat.PDF_417))
        allFormatArray.addAll(DecodeFormatManager.getBarCodeFormats())
        allFormatArray.addAll(DecodeFormatManager.getQrCodeFormats())
        hintMap[DecodeHintType.POSSIBLE_FORMATS] = allFormatArray
        val multiFormatReader = MultiFormatReader()
        multiFormatReader.setHints(hintMap)

        return multiFormatReader
    }
}
