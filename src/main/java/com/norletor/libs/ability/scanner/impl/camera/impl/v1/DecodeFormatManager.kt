/*
 * Each getter builds a new EnumSet on every call, so no set is shared between callers.
 */
package com.norletor.libs.ability.scanner.impl.camera.impl.v1

import com.google.zxing.BarcodeFormat

import java.util.EnumSet

/**
 * ZXing format sets for ReaderProvider: one-dimensional barcodes, and QR codes.
 */
@Deprecated(message = "Use CameraX instead")
object DecodeFormatManager {

    /**
     * Eleven linear formats of the UPC, EAN, RSS, Code, ITF and Codabar families; no
     * two-dimensional format is in this set.
     */
    fun getBarCodeFormats(): Set<BarcodeFormat> = EnumSet.of(
        BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
        BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
        BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR
    )

    fun getQrCodeFormats(): Set<BarcodeFormat> = EnumSet.of(BarcodeFormat.QR_CODE)
}
