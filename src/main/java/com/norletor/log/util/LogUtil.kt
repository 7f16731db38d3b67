/*
 * Stateless text helpers for log output: splitting a string by character count, byte width or line
 * count, joining pieces with one newline each, counting wide characters, hex-encoding bytes, and
 * checking or pretty-printing JSON. The splitters and the joiner chain together, because
 * stringArray2String ends each piece with the newline that string2StringArrayByLineCount splits
 * on.
 */
package com.norletor.log.util

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.UnknownFormatConversionException
import kotlin.math.ceil
import kotlin.text.Charsets.UTF_8

object LogUtil {

    /**
     * A character taking three UTF-8 bytes adds two bytes over its one char, so half the surplus
     * estimates their count: "a中" has length 2 and 4 bytes, giving 1.
     */
    fun getHanCount(
        string: String
    ): Int {
        val length = string.length
        val bytes = string.toByteArray(UTF_8)
        return (bytes.size - length) / 2
    }










    /**
     * Cuts content into pieces of max characters, with the remainder last. Content no longer than
     * max comes back whole, and max must be positive when content is longer.
     */
    fun split(
        content: String,
        max: Int
    ): Array<String> {

        val length = content.length

        return if (length <= max) {
            arrayOf(content)
        } else {
            // i is the index of the last piece, which holds the rest: length 7, max 3 gives "abc",
            // "def", "g"; length 6 gives "abc", "def".
            val i = (length - 1) / max
            ArrayList<String>(i).apply {
                for (j in 0..i) add(
                    if (j < i) {
                        content.substring(j * max, j * max + max)
                    } else {
                        content.substring(j * max, length)
                    }
                )
            }.toTypedArray()
        }
    }







    /**
     * Counts the whole lengths of the that fit in content beyond the first: lengths 10 and 2 give
     * 4.
     */
    private fun calculate(
        content: String,
        the: String
    ) = (content.length - the.length) / the.length









    /**
     * UTF_8/Chinese：3/2
     */
    fun string2StringArrayByByteCount(
        string: String,
        byteSizePerLine: Int // 每行可容纳的字节数
    ): Array<String> {

        // Width is counted per char: 1 for a single UTF-8 byte, 2 for any wider char. With a limit
        // of 3, "ab中" gives "ab" and "中". An empty string yields one empty line because of the
        // preset first entry.
        val length = string.length

        val list = ArrayList<String>().apply {
            add("") // 初始化第一个 StringArray
        }

        var lineSize = 0
        var lineNumber = 0
        var stringArray = ""

        for (i in 0 until length) {
            val c = string.substring(i, i + 1)
            val bytesArray = c.toByteArray(UTF_8)
            val size = bytesArray.size
            if (1 == size) {
                lineSize += 1
            } else {
                lineSize += 2
            }
            // A new line starts with the current char's own width, so a char wider than the limit
            // still lands alone on its line.
            if (lineSize > byteSizePerLine) {
                lineSize = 1
                lineNumber += 1
                stringArray = ""
                val c1 = c.toByteArray(UTF_8)
                if (1 != c1.size) {
                    lineSize = 2
                }
                // 初始化 StringArray
                list.add(stringArray)
            }
            stringArray += c
            list[lineNumber] = stringArray
        }

        return list.toTypedArray()
    }









    fun string2StringArrayByStringCount(
        string: String,
        stringSizePerLine: Int // 每个 StringArray 最外层元素容纳的 String 长度
    ): Array<String> {

        // Length 7 at 3 per piece gives "abc", "def", "g". A non-positive size or a short string
        // returns the string as the only element.
        val list = ArrayList<String>()

        // 如果设定值大于0，且内容大于设定值
        if (stringSizePerLine > 0 && string.length > stringSizePerLine) {

            var leftLength = string.length
            var i = 0

            while (leftLength > stringSizePerLine) {
                list.add(string.substring(i, i + stringSizePerLine))
                leftLength -= stringSizePerLine
                i += stringSizePerLine
            }
            list.add(string.substring(i, string.length))
        } else {
            // 否则整体作为一个元素
            list.add(string)
        }
        return list.toTypedArray()
    }








    fun string2StringArrayByLineCount(
        string: String,
        lineCountPerUnit: Int // 每个元素容纳的行数
    ): Array<String> {

        // 先去掉所有的空串
        val strings = string
            .split("\n")
            .filter {
                it.isNotEmpty()
            }


        val size = strings.size
        // With too few lines, the input comes back unchanged, empty lines included. Otherwise
        // every unit ends in a newline.
        if (size <= lineCountPerUnit) {
            return arrayOf(string)
        }

        // 容器容量
        val i = ceil(size.toDouble() / lineCountPerUnit).toInt()

        // 结果集
        val list = ArrayList<String>(i)



        // A non-positive step throws here. 5 lines at 2 per unit give units of 2, 2 and 1 lines.
        for (m in 0 until size step lineCountPerUnit) {
            val builder = StringBuilder()
            for (n in m until m + lineCountPerUnit) {
                if (n >= size)
                    break
                builder
                    .append(strings[n])
                    .append("\n")

            }
            list.add(builder.toString())
        }


        return list.toTypedArray()
    }



    fun stringArray2String(
        array: Array<String>
    ): String {

        val builder = StringBuilder()
            .apply {
                // A newline is added only to pieces lacking one, so it is never doubled. An empty
                // array gives an empty string.
                array.forEach { s ->
                    if (s.endsWith("\n")) {
                        this.append(s)
                    } else {
                        this.append(s).append("\n")
                    }

                }

            }


        return builder.toString()
    }


    /**
     * Only the first and last characters are compared, so "{x}" passes and "{]" fails.
     */
    @Deprecated("stupid method")
    fun maybeJson(maybeJson: String?): Boolean {

        if (maybeJson.isNullOrEmpty()) {
            return false
        }

        if (!maybeJson.startsWith("{") && !maybeJson.startsWith("[")) {
            return false
        }
        if (!maybeJson.endsWith("}") && !maybeJson.endsWith("]")) {
            return false
        }
        if (maybeJson.startsWith("{") && !maybeJson.endsWith("}")) {
            return false
        }
        return if (maybeJson.startsWith("[")) {
            maybeJson.endsWith("]")
        } else true

    }


    fun byteArray2HexString(
        byteArray: ByteArray,
        expectedLength: Int = byteArray.size,
        divider: String = ""
    ): String {

        var string = ""
        // Only the first expectedLength bytes are encoded, clamped to the array size.
        val hexStringSize =
            if (expectedLength > byteArray.size) byteArray.size else expectedLength

        for (i in 0 until hexStringSize) {
            // Masking turns -1 into "ff". Single digits get a leading zero, so 10 becomes "0a".
            var hexString = Integer.toHexString(byteArray[i].toInt() and 0xff)
            if (hexString.length == 1) {
                hexString = "0$hexString"
            }
            // The divider follows every byte, the last included: [1, 2] with ":" gives "01:02:".
            string += hexString + divider
        }

        return string
    }


    /**
     * Pretty-prints with a two-space indent only when the text starts with "{" or "[". Other text,
     * including text with leading whitespace, gets the final prefixed message.
     */
    fun formatJson(maybeJson: String?): String {

        if (maybeJson.isNullOrEmpty()) {
            return "[Invalid Json] Empty/Null Json"
        }

        try {
            if (maybeJson.startsWith("{")) {
                return JSONObject(maybeJson).toString(2)
            }
            if (maybeJson.startsWith("[")) {
                return JSONArray(maybeJson).toString(2)
            }
        } catch (e: JSONException) {
            return "[Invalid Json] JSONException: $maybeJson"
        } catch (e: UnknownFormatConversionException) {
            return "[Invalid Json] UnknownFormatConversionException: $maybeJson"
        }

        return "[Invalid Json] $maybeJson"
    }


}
