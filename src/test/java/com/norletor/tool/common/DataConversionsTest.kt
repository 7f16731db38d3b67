package com.norletor.tool.common

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Data conversions: Data, BCC and MD5. */
@RunWith(RobolectricTestRunner::class)
class DataConversionsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun convertsAFrameAndChecksIt() {
        val frame = Data.hexString2ByteArray("01 02 04 A0")
        assertArrayEquals(byteArrayOf(0x01, 0x02, 0x04, 0xA0.toByte()), frame)
        // The divider follows every byte, including the last one, and the digits are lowercase.
        assertEquals("01 02 04 a0 ", Data.byteArray2HexString(frame, divider = " "))
        // BCC is the XOR of the bytes: 01^02=03, ^04=07, ^A0=A7.
        assertEquals(0xA7.toByte(), BCC.bcc(frame))
        assertTrue(BCC.checkBcc(frame, 0xA7.toByte()))
        assertFalse(BCC.checkBcc(frame, 0x00))
        // The standard MD5 of "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.md5("abc"))
        val file = tmp.newFile("abc").apply { writeText("abc") }
        // A file holding the same bytes hashes to the same value as the string.
        assertEquals(MD5.md5("abc"), MD5.md5(file))
    }

    @Test
    fun hexAndBinRules() {
        // odd lengths get a leading zero
        assertArrayEquals(byteArrayOf(0x0a, 0xbc.toByte()), Data.hexString2ByteArray("abc"))
        // A bit string shorter than 8 bits is taken as the low bits: "101" becomes 0x05.
        assertArrayEquals(byteArrayOf(0x05), Data.binString2ByteArray("101"))
        // Each byte gives exactly 8 digits, so -1 gives 11111111.
        assertEquals("0000010111111111", Data.byteArray2BinString(byteArrayOf(0x05, -1)))
        // Spaces in the bit string are ignored.
        assertEquals("ff05", Data.binString2HexString("1111 1111 0000 0101"))
        assertEquals("00001010 11111111 ", Data.hexString2BinString("0aff", divider = " "))
        // expected lengths: hex output is capped, hex input from text is padded with "00"
        assertEquals("0102", Data.byteArray2HexString(byteArrayOf(1, 2, 3), expectedLength = 2))
        // "ab" is 61 62; it is padded with 00 bytes up to 4 bytes.
        assertEquals("61620000", Data.string2HexString("ab", requireByteLength = 4))
        // Trailing 00 bytes are dropped when the hex is read back as text.
        assertEquals("ab", Data.hexString2String("61620000"))
        // int helpers keep an even number of digits; LH is little-endian byte order
        assertEquals("0a", Data.int2HexString(10))
        assertEquals("0101", Data.int2BinString(5))
        assertEquals(0x1234, Data.hexString2Int("1234"))
        // 0x1234 is written low byte first: 34 then 12.
        assertEquals("3412", Data.int2HexStringLH(0x1234))
        assertEquals(0x1234, Data.hexStringLH2Int("3412"))
        assertEquals(5, Data.binString2Int("101"))
        // Invalid digits give null rather than an exception.
        assertNull(Data.hexString2Int("xyz"))
        assertNull(Data.binString2Int("102"))
        // non-ASCII text goes through \\u escapes both ways
        assertEquals("\\u4e2d\\u6587", Data.string2Unicode("中文"))
        assertEquals("中文", Data.unicode2String("\\u4e2d\\u6587"))
        assertEquals("中文", Data.hexString2String(Data.string2HexString("中文")))
    }

    @Test
    fun negativeIntsEmptyTextAndControlCharsReadBack() {
        // a negative Int's 32-bit text reads back to it; empty text gives null
        assertEquals(-123, Data.hexString2Int(Data.int2HexString(-123)))
        assertEquals(-123, Data.binString2Int(Data.int2BinString(-123)))
        assertEquals(-123, Data.hexStringLH2Int(Data.int2HexStringLH(-123)))
        assertNull(Data.hexString2Int(""))
        assertNull(Data.binString2Int(""))
        assertNull(Data.hexStringLH2Int(""))
        // a tab keeps two hex digits
        assertEquals("610962", Data.string2HexString("a\tb"))
        assertEquals("a\tb", Data.hexString2String(Data.string2HexString("a\tb")))
    }
}
