package com.norletor.tool.common

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.UnknownFormatConversionException

object Data {
    private val TAG = "data"

    /**
     * Removes all whitespace first, including spaces inside string values, then indents by 2 and
     * puts appendingSuffix before each line (except the first when skipAppendFirstLine is set).
     * For example, {"a":1} with suffix "> " gives "> {", ">   \"a\": 1", "> }", each ending in
     * "\n". Parse errors come back as message strings rather than being thrown.
     */
    fun jsonStringFormat(json: String, appendingSuffix: String = "", skipAppendFirstLine: Boolean = false): String {
        val trimJson = json.replace(Regex("\\s"), "")

        // Covers empty input and input that is only whitespace.
        if (TextUtils.isEmpty(trimJson)) {
            return "Empty/Null json"
        }

        try {
            when {
                trimJson.startsWith("{") -> {
                    val tree = JSONObject(trimJson).toString(2).split("\n")
                    // Values such as {} or [] print on a single line, which gets no trailing
                    // newline.
                    if (1 == tree.size) {
                        return "${if (skipAppendFirstLine) "" else appendingSuffix}${tree[0]}"
                    }
                    // With skipAppendFirstLine, the first line is added raw with its own "\n" and
                    // only the rest get the suffix; stringArray2String then ends every line with
                    // "\n".
                    return "${if (skipAppendFirstLine) "${tree[0]}\n" else ""}${stringArray2String(tree.subList(if (skipAppendFirstLine) 1 else 0, tree.size).map { "$appendingSuffix${it}" }.toTypedArray())}"
                }
                trimJson.startsWith("[") -> {
                    val tree = JSONArray(trimJson).toString(2).split("\n")
                    if (1 == tree.size) {
                        return "${if (skipAppendFirstLine) "" else appendingSuffix}${tree[0]}"
                    }
                    return "${if (skipAppendFirstLine) "${tree[0]}\n" else ""}${stringArray2String(tree.subList(if (skipAppendFirstLine) 1 else 0, tree.size).map { "$appendingSuffix${it}" }.toTypedArray())}"
                }
                else -> return "Invalid Json: $trimJson"
            }
        } catch (e: JSONException) {
            // The message holds the input with its whitespace removed, not the raw input.
            return "Invalid Json - JSONException: $trimJson"
        } catch (f: UnknownFormatConversionException) {
            return "Invalid Json - UnknownFormatConversionException: $trimJson"
        }
    }

    fun string2Unicode(string: String): String {
        val unicode = StringBuffer()
        for (i in string.indices) {
            unicode.append("\\u" + Integer.toHexString(string[i].toInt()))
        }
        return unicode.toString()
    }

    fun unicode2String(unicode: String): String {
        val string = StringBuffer()
        val hex = unicode.split("\\u")

        for (i in 1 until hex.size) {
            val data = hex[i].toInt(16).toChar()
            string.append(data)
        }
        return string.toString()
    }

    fun string2HexString(string: String, requireByteLength: Int = string.length, divider: String = ""): String {
        val stringStr = string.substring(0, string.length.coerceAtMost(requireByteLength))
        var rst = ""

        val ss = if (isASCII(stringStr)) {
            // 纯 ASCII 字符串
            stringStr
        } else {
            // 非 ASCII 字符串 (如有汉字、日文、韩文等)
            string2Unicode(stringStr)
        }

        for (i in ss.indices) {
            rst += Integer.toHexString(ss[i].toInt()).padStart(2, '0') + divider
        }
        // The padding count is requireByteLength minus the truncated char count, not the encoded
        // length. When that is zero or less, the loop does not run.
        for (i in requireByteLength - stringStr.length downTo 1) {
            rst += "00$divider"
        }
        return rst
    }

    /**
     * An odd digit count gets a leading "0" through the recursive call. The bytes are decoded as
     * UTF-8 and cut at the first NUL, so "414200" gives "AB".
     */
    fun hexString2String(hexString: String): String {
        val hexStringStr = hexString.replace(Regex("\\s"), "")
        if (hexStringStr.length % 2 != 0) {
            return hexString2String("0$hexStringStr")
        }
        val len = hexStringStr.length / 2
        val byteAddress = ByteArray(len)
        for (i in 0 until len) {
            val sub = hexStringStr.substring(i * 2, i * 2 + 2)
            // toInt throws NumberFormatException on any pair that is not hex.
            byteAddress[i] = (sub.toInt(radix = 16) and 0xFF).toByte()
        }

        // 解码后只保留第一个 '\0' 之前的内容
        var newAddress = String(byteAddress, Charsets.UTF_8).trim().split(0x00.toChar())[0]

        // 汉字中文解码
        if (newAddress.startsWith("\\u")) {
            newAddress = unicode2String(newAddress)
        }
        return newAddress
    }

    /**
     * The digits are left-padded to whole bytes, so "1 0000 0001" gives bytes 01 01, which is
     * "0101".
     */
    fun binString2HexString(binString: String): String {
        val binStringStr = binString.replace(Regex("\\s"), "")
        val byteArray = binString2ByteArray(binStringStr)
        return byteArray2HexString(byteArray)
    }

    /**
     * Each byte becomes 8 digits, so "A5" gives "10100101", with divider after each byte.
     */
    fun hexString2BinString(hexString: String, divider: String = ""): String {
        val hexStringStr = hexString.replace(Regex("\\s"), "")
        val byteArray = hexString2ByteArray(hexStringStr)
        return byteArray2BinString(byteArray, divider = divider)
    }

    /**
     * Pads only to an even digit count, not to 8, so 5 gives "0101". A negative value gives its
     * 32-digit two's complement.
     */
    fun int2BinString(value: Int): String {
        val binString = Integer.toBinaryString(value)

        return if (1 == binString.length % 2) "0${binString}" else binString
    }

    /**
     * Returns null if any char other than 0 or 1 remains after whitespace is removed. It also
     * returns null for an empty string and for more than 32 significant bits. Values above
     * Int.MAX_VALUE wrap, so 32 ones give -1.
     */
    fun binString2Int(binString: String): Int? {
        val legalValueString = binString.replace(Regex("\\s"), "")
        return if (Regex("[0-1]*").matches(legalValueString)) {
            // 2 进制字符串
            val destTemplate = if (legalValueString.length % 2 != 0) "0${legalValueString}" else legalValueString
            destTemplate.toUIntOrNull(2)?.toInt()
        } else {
            null
        }
    }

    /**
     * Gives lowercase hex padded to even length, so 10 gives "0a" and -1 gives "ffffffff".
     */
    fun int2HexString(value: Int): String {
        val hexString = Integer.toHexString(value)

        return if (1 == hexString.length % 2) "0${hexString}" else hexString
    }

    /**
     * Parses as unsigned and then reinterprets, so "ffffffff" gives -1; empty or non-hex input
     * gives null.
     */
    fun hexString2Int(hexString: String): Int? {
        val legalValueString = hexString.replace(Regex("\\s"), "")
        return if (Regex("[0-9a-fA-F]*").matches(legalValueString)) {
            // 16 进制字符串
            val destTemplate = if (legalValueString.length % 2 != 0) "0${legalValueString}" else legalValueString
            destTemplate.toUIntOrNull(16)?.toInt()
        } else {
            null
        }
    }

    /**
     * Reverses the byte pairs of int2HexString, so 0x1234 gives "3412" and 0x12345 ("012345")
     * gives "452301". Only significant bytes appear; there is no padding to four bytes.
     */
    fun int2HexStringLH(value: Int): String {
        val builder = StringBuilder()
        val hexString = int2HexString(value)

        for (i in hexString.length / 2 - 1 downTo 0) {
            val sub = hexString.substring(i * 2, i * 2 + 2)
            builder.append(sub)
        }
        return builder.toString()
    }

    /**
     * Undoes int2HexStringLH: "3412" becomes "1234", which is 4660. Odd input "123" becomes
     * "0123", then "2301", which is 8961. Only spaces are removed here, so tabs or newlines make
     * the regex fail and the result is null.
     */
    fun hexStringLH2Int(hexStringLH: String): Int? {
        val legalValueString = hexStringLH.replace(" ", "")

        return if (Regex("[0-9a-fA-F]*").matches(legalValueString)) {
            // 16 进制字符串
            val destTemplate = if (legalValueString.length % 2 != 0) "0${legalValueString}" else legalValueString
            val builder = StringBuilder()

            for (i in destTemplate.length / 2 - 1 downTo 0) {
                val sub = destTemplate.substring(i * 2, i * 2 + 2)
                builder.append(sub)
            }
            builder.toString().toUIntOrNull(radix = 16)?.toInt()
        } else {
            null
        }
    }

    /**
     * Looks up each char's index in DICTIONARY_HEX_STRING as a nibble. Odd-length input is handed
     * to hexString2ByteArray instead.
     */
    @Deprecated(message = "")
    fun hexString2ByteArrayDeprecated(hexString: String): ByteArray {
        val hexStringStr = hexString.replace(Regex("\\s"), "")

        if (hexStringStr.length % 2 != 0) {
            return hexString2ByteArray("0$hexStringStr")
        }
        val len = hexStringStr.length / 2
        var i = 0
        val result = ByteArray(len)
        // Uppercasing is needed because the dictionary holds only uppercase letters.
        val achar = hexStringStr.uppercase().toCharArray()
        while (i < len) {
            val pos = i * 2
            // The high nibble is shifted left 4 and ORed with the low nibble: "A5" gives 10 shl 4
            // or 5, which is 0xA5.
            result[i] = (DICTIONARY_HEX_STRING.indexOf(achar[pos]) shl 4 or DICTIONARY_HEX_STRING.indexOf(achar[pos + 1])).toByte()
            i++
        }
        return result
    }

    /**
     * Odd digit counts get a leading '0', so "abc" becomes "0abc", which gives [0x0a, 0xbc].
     * Whitespace anywhere is ignored.
     */
    fun hexString2ByteArray(hexString: String): ByteArray {
        val hexStringStr = hexString.replace(Regex("\\s"), "")

        var num = hexStringStr.toMutableList() // 需要将字符串转换成可变的 list
        if (1 == num.size % 2) {
            num.add(0, '0')
        }
        val length = num.size / 2
        var offset = 0
        val bytes = ByteArray(length)
        for (i in 0 until length) {
            bytes[i] = ((Character.digit(num[offset], 16) and 0xff shl 4)
                    or (Character.digit(num[offset + 1], 16) and 0xff)).toByte()
            offset += 2
        }
        return bytes
    }

    /**
     * @param byteArray        目标 ByteArray
     * @param length           期望输出字符串的字节数 <br></br>* 若 byteArray 长度小于该值, 在视为 0 补充至对应长度输出, 一个字节补两个 0
     * @param divider          字节之间的分隔符
     * @return 字节数据对应的数值字符串 (数字 + 大写字母)
     */
    @Deprecated(message = "这个方法转换后的字符串均为数字 + 大写字母")
    fun byteArray2HexStringDeprecated(byteArray: ByteArray, length: Int = byteArray.size, divider: String = ""): String {
        // Output is uppercase and padded with "00" for every requested byte past the array end.
        // For example, [0x0a] with length 3 and divider "-" gives "0A-00-00-". The uppercasing
        // also applies to the divider.
        val validLength = byteArray.size.coerceAtMost(length)
        var string = ""

        for (i in 0 until validLength) {
            // Masking with 0xFF keeps negative bytes at two digits, so -1 gives "ff" rather than
            // "ffffffff".
            val hexString = Integer.toHexString(byteArray[i].toInt() and 0xFF)
            string += (if (hexString.length == 1) {
                "0$hexString"
            } else {
                hexString
            }) + divider
        }
        for (i in length - validLength downTo 1) {
            string += "00$divider"
        }
        return string.uppercase()
    }

    /**
     * @param byteArray        目标 ByteArray
     * @param expectedLength   期望输出字符串的字节数, 超过 byteArray 长度时按 byteArray 长度输出
     * @param divider          字节之间的分隔符
     * @return 字节数据对应的数值字符串
     */
    fun byteArray2HexString(byteArray: ByteArray, expectedLength: Int = byteArray.size, divider: String = ""): String {
        // Output is lowercase with no padding: an expectedLength past the array size is capped. A
        // divider follows every byte, so [0x0a, 0xff] with " " gives "0a ff ".
        val validLength = byteArray.size.coerceAtMost(expectedLength)
        var string = ""

        for (i in 0 until validLength) {
            var hexString = Integer.toHexString(byteArray[i].toInt() and 0xFF)

            if (hexString.length == 1) {
                hexString = "0$hexString"
            }
            string += hexString + divider
        }
        return string
    }

    /**
     * Left-pads to a multiple of 8 and reads each group most significant bit first, so "101"
     * becomes "00000101", which gives [5].
     */
    fun binString2ByteArray(binString: String): ByteArray {
        val binStringStr = binString.replace(Regex("\\s"), "")

        var num = binStringStr
        // excess ends up as the number of zeros to prepend; it stays 0 when the length is already
        // a multiple of 8.
        var excess = num.length % 8

        if (excess > 0) {
            excess = 8 - excess
        }
        for (i in excess downTo 1) {
            num = "0$num" // 不够的需要补 0 放前面
        }
        val length = num.length / 8
        var offset = 0
        val bits = ByteArray(length)
        for (i in 0 until length) {
            bits[i] = ((Character.digit(num[offset], 2) shl 7)
                    or (Character.digit(num[offset + 1], 2) shl 6)
                    or (Character.digit(num[offset + 2], 2) shl 5)
                    or (Character.digit(num[offset + 3], 2) shl 4)
                    or (Character.digit(num[offset + 4], 2) shl 3)
                    or (Character.digit(num[offset + 5], 2) shl 2)
                    or (Character.digit(num[offset + 6], 2) shl 1)
                    or (Character.digit(num[offset + 7], 2))).toByte()
            offset += 8
        }
        return bits
    }

    /**
     * 将字节数据转为对应的二进制字符串, 可以设置输出字符串的字节数 (不超过 byteArray 长度), 每个字节 8 个字符, 不足 8 位前补 "0"
     */
    fun byteArray2BinString(byteArray: ByteArray, expectedLength: Int = byteArray.size, divider: String = ""): String {
        // Each byte is masked to 0..255 and padded to 8 digits, so 5 gives "00000101" and -1 gives
        // "11111111".
        val validLength = byteArray.size.coerceAtMost(expectedLength)
        var string = ""

        for (i in 0 until validLength) {
            var binString = Integer.toBinaryString(byteArray[i].toInt() and 0xFF)

            for (i in 8 - binString.length downTo 1) {
                binString = "0$binString" // 不够 8 个字符补 0 凑齐
            }
            string += binString + divider
        }
        return string
    }

    /**
     * @param string        目标字符串
     * @param byteSizePerLine   输出字符串的包含字节数上限 (汉字数目 * 2 + ASCII 码字符数目)
     * @return 分行后的字符串数组, 每一行包含字符长度
     */
    fun string2StringArrayByByteCount(string: String, byteSizePerLine: Int): Array<String> {
        // A char counts 1 if its UTF-8 encoding is one byte and 2 otherwise. When adding a char
        // would go over the limit, that char starts a new line. For example, "ab中c" with a limit
        // of 3 gives ["ab", "中c"].
        val charCount = string.length
        val byteCount = string.toByteArray().size
        // Uses the same formula as getHanCount.
        println("汉字数目 = ${(byteCount - charCount) / 2}")

        val list = mutableListOf("")
        var index = 0
        var byteSize = 0

        for (i in 0 until charCount) {
            val charString = string.substring(i, i + 1)

            if (1 == charString.toByteArray().size) {
                // 半角
                byteSize += 1
            } else {
                // 全角
                byteSize += 2
            }

            if (byteSize > byteSizePerLine) {
                // 当前行长度已达上限
                index++
                byteSize = if (1 == charString.toByteArray().size) {
                    // 另起一行进行统计
                    1
                } else {
                    2
                }
                list.add("")
            }

            list[index] += charString
        }
        return list.toTypedArray()
    }

    /**
     * @param string        目标字符串
     * @param stringSizePerLine   输出字符串的包含字符数目的上限
     * @return 分行后的字符串数组, 每一行包含字符长度
     */
    fun string2StringArrayByStringCount(string: String, stringSizePerLine: Int): Array<String> {
        // A non-positive limit, or a string no longer than the limit, returns the string as the
        // only element. Otherwise "abcdefg" with 3 gives "abc", "def", "g". A string that is an
        // exact multiple, such as "abcdef", gives no empty last piece.
        val list = mutableListOf<String>()

        if (stringSizePerLine <= 0 || string.length <= stringSizePerLine) {
            list.add(string)
        } else {
            var left = string.length
            var temp = string
            var start = 0
            var end = 0

            while (left > stringSizePerLine) {
                // 剩余的长度大于目标长度
                end = start + stringSizePerLine
                temp = string.substring(start, end)
                start = end
                list.add(temp)
                left -= stringSizePerLine
            }
            // 剩余长度小于目标长度 / 刚好满足目标长度
            temp = string.substring(start, string.length)
            list.add(temp)
        }
        return list.toTypedArray()
    }

    /**
     * @param string        目标字符串
     * @param lineCountPerUnit
     *                      * 输出字符串的包含行数 任意 lineCountPerUnit 行包含为一个单元 (被 \n 分行)
     *                      * 1 输出单元为单行
     *                      * 2 输出单元为连续两行
     *                      * ... 以此类推
     * @return 分行后的字符串数组, 长度为行数 / lineCountPerUnit 向上取整, 目标数组中每个元素包含 lineCountPerUnit 行的字符串, 以 \n 分行, 末尾一个 \n
     *                      * ----------- 1 输出单元为单行 ---------------
     *                      * 第一行字符串,
     *                      * 第二行字符串,
     *                      * 第三行字符串,
     *                      *
     *                      * ----------- 2 输出单元为连续两行 -------------
     *                      * 第一行字符串,
     *                      * 第二行字符串,

     *                      * 第三行字符串,
     *                      * 第四行字符串,
     *                      *
     */
    fun string2StringArrayByLineCount(string: String, lineCountPerUnit: Int): Array<String> {
        // Every empty line is dropped, not only the trailing one.
        val lines = mutableListOf<String>()
        val split = string.split("\n")
        for (s in split) {
            if (s.isNotEmpty()) {
                // 排除空字符串行 (末尾行)
                lines.add(s)
            }
        }

        val totalLines = lines.size
        // Here the original string is returned untouched, keeping any empty lines and lacking any
        // added trailing newline.
        if (totalLines <= lineCountPerUnit) {
            // 总行数小于等于输出单元 (行数)
            return arrayOf(string)
        }
        // 进行分行
        return List(kotlin.math.ceil(totalLines.toDouble() / lineCountPerUnit.toDouble()).toInt()) { packNo ->
            val unitBuilder = StringBuilder()

            for (i in packNo * lineCountPerUnit until ((packNo + 1) * lineCountPerUnit).coerceAtMost(totalLines)) {
                unitBuilder.append(lines[i]).append("\n")
            }
            unitBuilder.toString()
        }.toTypedArray()
    }

    /**
     * Array<String> to String
     */
    fun stringArray2String(array: Array<String>): String {
        // Adds "\n" only where an element lacks one, so every element ends in exactly one newline;
        // an empty array gives "".
        val builder = StringBuilder()

        for (s in array) {
            if (s.endsWith("\n")) {
                builder.append(s)
            } else {
                builder.append("$s\n")
            }
        }
        return builder.toString()
    }

    /**
     * 字符串超过指定长度截取至末尾添加特定字符串
     */
    fun stringCutByTail(string: String, maxLength: Int = string.length, tail: String = "..."): String {
        // "abcdef" with maxLength 3 gives "abc..."; the default maxLength leaves the string
        // unchanged.
        return if (string.length > maxLength) {
            string.substring(0, maxLength) + tail
        } else {
            string
        }
    }

    /**
     * Glide's get() blocks until the bitmap of the requested size is ready and throws if the load
     * fails. withContext moves that wait onto the IO dispatcher.
     */
    suspend fun url2Bitmap(context: Context, url: String, width: Int, height: Int): Bitmap = withContext(Dispatchers.IO) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .submit(width, height)
                .get()
    }

    /**
     * Returns true for an empty string. Any char at 0x80 or above selects the escape path in
     * string2HexString.
     */
    private fun isASCII(string: String): Boolean {
        for (char in string) {
            if (char.toInt() < 0x00 || char.toInt() >= 0x80) {
                return false
            }
        }
        return true
    }

    /**
    * @param string    目标字符串
    * @return 目标字符串的汉字数
    */
    fun getHanCount(string: String): Int {
        // Each 3-byte UTF-8 char adds 2 extra bytes and so counts 1: "a中中" has 3 chars and 7
        // bytes, giving 2. Chars that take two UTF-8 bytes add only 1, and the division rounds
        // down.
        val charCount = string.length
        val byteCount = string.toByteArray().size
        return (byteCount - charCount) / 2
    }

    fun clearZeroWidthChars(input: String): String {
        val regex = Regex("[\\u0000\\u200B\\u200C\\u200D\\u200E\\u200F\\uFEFF]")
        var result = input
        regex.findAll(input)
            .map { it.value }
            .forEach { replaceValue ->
                result = result.replace(replaceValue, "")
            }
        return result
    }

    /**
     * 数字 0 - 9, 字母 A - F (大写)
     */
    private const val DICTIONARY_HEX_STRING = "0123456789ABCDEF"
}
