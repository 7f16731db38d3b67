package com.norletor.libs.ability.scanner

import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.norletor.libs.ability.DataSource
import com.norletor.libs.ability.scanner.impl.CameraScannerDelegateIoT
import org.robolectric.Shadows.shadowOf

/**
 * Hosts of the scanner delegates for the tests: onCreate registers the delegate's launcher,
 * onScannerRead records what comes back.
 */
abstract class ScanHost : AppCompatActivity(), ScannerWrapperAbility {
    /**
     * Each read is kept in arrival order, so tests can check both the source and the code.
     */
    val reads = mutableListOf<Pair<DataSource, String>>()

    /**
     * Only the camera path is tested, so the infrared start does nothing.
     */
    override fun startInfraredScanner() {}

    override fun onScannerRead(source: DataSource, code: String) {
        reads += source to code
    }
}

class IoTHost : ScanHost() {
    private val delegate = CameraScannerDelegateIoT(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration stays in onCreate because activity result launchers must be registered
        // before the activity reaches STARTED.
        delegate.onCreate(this)
    }

    override fun startCameraScanner() = delegate.startScanner(this)
}

/**
 * Gives a size x size matrix in which true marks a dark pixel.
 */
fun qrCode(text: String, size: Int): BitMatrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)

/** Runs the main looper until [done] holds (the delegates hop through other threads), at most 5 s. */
fun idleUntil(done: () -> Boolean) {
    // This is a wall-clock limit. On timeout it returns without failing, and the caller's next
    // assertion reports the problem.
    val end = System.currentTimeMillis() + 5000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        // Sleeping lets the other threads progress between idles.
        Thread.sleep(10)
    }
}
