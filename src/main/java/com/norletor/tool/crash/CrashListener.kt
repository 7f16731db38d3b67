/*
 * Receives the path of each crash or ANR log file after it is written.
 */
package com.norletor.tool.crash

interface CrashListener {
    fun onCrashFileSaved(filePath: String)
    fun onAnrInfoFileSaved(filePath: String)
}
