/*
 * Checks bundle verification and the CRC-16 routine. Verify.validateByMD5 and validateByCRC16 read
 * bundle.zip from a folder and compare it with the given digest. CRC.crc16 is compared with an
 * independent bit-by-bit division over three polynomials and with two published check values. The
 * tests also cover a folder and a missing file.
 */
package com.norletor.iot.link.plugins.ota.update.util

import com.norletor.tool.common.CRC
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.security.MessageDigest
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class VerifyBundleTest {
    @get:Rule
    val folder = TemporaryFolder()

    /** CRC-16 worked out another way: the message followed by 16 zero bits, divided bit by bit. */
    private fun augmentedCrc16(bytes: ByteArray, poly: Int): Int {
        // The register starts at 0 and takes bits most significant first. Each bit shifts in from
        // the right, and the polynomial is xored in whenever the bit shifted out of the top was 1.
        // The 16 appended zero bits flush the message through, so no final xor is applied.
        var register = 0
        val bits = bytes.flatMap { b -> (7 downTo 0).map { (b.toInt() shr it) and 1 } } + List(16) { 0 }
        for (bit in bits) {
            val top = register and 0x8000
            register = ((register shl 1) or bit) and 0xFFFF
            if (top != 0) register = register xor poly
        }
        return register
    }

    @Test
    fun verifyAcceptsTheRightMd5AndCrc16OfBundleZipAndRefusesWrongOnes() {
        val app = RuntimeEnvironment.getApplication()
        val dir = folder.root
        // A seeded Random makes the bytes, and so the expected digests, the same on every run.
        val bytes = Random(10).nextBytes(5000)
        File(dir, "bundle.zip").writeBytes(bytes)
        val md5 = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
        val crc = "%04x".format(augmentedCrc16(bytes, 0x1021))

        // The upper-case digest is still accepted, so the MD5 comparison ignores case.
        assertTrue(Verify.validateByMD5(app, dir.path, md5.uppercase()))
        // The expected CRC may be given as space-separated byte pairs, and the polynomial is
        // passed as hex text.
        assertTrue(Verify.validateByCRC16(app, dir.path, crc.chunked(2).joinToString(" "), "1021"))
        assertFalse(Verify.validateByMD5(app, dir.path, md5.reversed()))
        // The right value with the other polynomial is refused.
        assertFalse(Verify.validateByCRC16(app, dir.path, crc, "8005"))
    }

    @Test
    fun crc16OfAFileAgreesWithTheIndependentWorkingAndTheCheckValues() {
        val check = folder.newFile().apply { writeText("123456789") }
        // CRC-16/XMODEM and CRC-16/UMTS check values: MSB first, initial value 0, no final xor.
        assertEquals("31c3", CRC.crc16(check, "1021"))
        assertEquals("fee8", CRC.crc16(check, "8005"))

        val bytes = Random(3).nextBytes(20000)
        val file = folder.newFile().apply { writeBytes(bytes) }
        // The instance form returns the CRC as an Int, while the companion form returns hex text.
        for (poly in intArrayOf(0x1021, 0x8005, 0x3D65)) {
            assertEquals(augmentedCrc16(bytes, poly), CRC().crc16(file, poly))
        }
        // A folder is refused before the native code; an unreadable path gives -1 there.
        assertEquals(null, CRC.crc16(folder.root, "1021"))
        assertEquals(-1, CRC().crc16(File(folder.root, "missing"), 0x1021))
    }
}
