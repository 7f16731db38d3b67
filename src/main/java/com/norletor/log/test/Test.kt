/*
 * Builds "0#1#…1000#", a string of 3895 characters, and cuts it into 1000-character pieces. It
 * joins the pieces as four lines, regroups them two lines per unit, and prints each unit.
 */
package com.norletor.log.test

import com.norletor.log.util.LogUtil

object Test {

    @JvmStatic

    fun main(args: Array<String>) {

        val sb = StringBuilder()
        val max = 1000

        for (i in 0..max) {
            sb.append("$i#")
        }

        LogUtil.string2StringArrayByStringCount(sb.toString(), max).let {
            LogUtil.stringArray2String(it)
        }.run {
            LogUtil.string2StringArrayByLineCount(this, 2)
        }.forEach { content ->
            if (content.endsWith("\n")) {
                println(content)
            } else {
                println(content + "\n")
            }
        }

    }

}
