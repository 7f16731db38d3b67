/*
 * Runs one shell command through a "su" process by writing it to the process input, then returns
 * everything the process writes to standard output. If any step throws, the stack trace text is
 * returned in place of output, and the stream and process are released in the finally block.
 */
package com.norletor.tool.common

import android.util.Log
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.InputStreamReader

object ApkTool {

    fun exec(cmd: String): String {
        var process: Process? = null
        var os: DataOutputStream? = null
        try {
            process = Runtime.getRuntime().exec("su")
            os = DataOutputStream(process!!.outputStream)
            os.writeBytes(cmd + "\n")
            // The trailing exit ends the su shell after the command, so the read loop below
            // reaches end of stream instead of waiting for more input.
            os.writeBytes("exit\n")
            os.flush()
            val reader = BufferedReader(InputStreamReader(process.inputStream))
            val sb = StringBuffer()
            val buf = CharArray(1024 * 64)
            var len: Int
            while (reader.read(buf).also { len = it } != -1) {
                sb.append(buf, 0, len)
            }
            reader.close()
            val result = sb.toString()
            Log.d("终端命令", "~\n$sb")
            process.waitFor()
            return result
        } catch (e: Exception) {
            return Log.getStackTraceString(e)
        } finally {
            if (os != null) {
                os?.close()
            }
            process?.destroy()
        }
    }

}
