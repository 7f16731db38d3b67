/*
 * Process-wide crash hook. init records the existing default handler and installs this object in
 * its place. After that, any thread's uncaught throwable is logged through LogService.e with the
 * thread's id, name and stack trace. The throwable is then passed on to the recorded handler, if
 * there is one.
 */
package com.norletor.log.uncaught

import android.util.Log
import com.norletor.log.LogService

object UncaughtExceptionHandler : Thread.UncaughtExceptionHandler {

    private var defaultUncaughtExceptionHandler: Thread.UncaughtExceptionHandler? = null


    fun init() {
        defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }



    override fun uncaughtException(thread: Thread, throwable: Throwable) {

        val stackTraceString = Log.getStackTraceString(throwable)

        val content = """
            #~
            #  thread id = ${thread.id}
            #thread name = ${thread.name}
            #  throwable = $stackTraceString
        """.trimMargin("#")

        LogService.e("Uncaught", content)

        defaultUncaughtExceptionHandler?.apply {
            uncaughtException(thread, throwable)
        }

    }



}
