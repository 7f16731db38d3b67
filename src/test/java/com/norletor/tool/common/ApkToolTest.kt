package com.norletor.tool.common

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** ApkTool.exec: the command's output through su, or the error text where su is absent. */
@RunWith(RobolectricTestRunner::class)
class ApkToolTest {
    @Test
    fun runsTheCommandOrReturnsTheError() {
        val result = ApkTool.exec("echo hello")
        // Looks for an executable su on PATH, so the expected result follows the machine that runs
        // the test.
        val hasSu = System.getenv("PATH").orEmpty().split(':').any { java.io.File(it, "su").canExecute() }
        if (hasSu) {
            assertEquals("hello\n", result)
        } else {
            // Passing the result as the message shows the actual text when the assertion fails.
            assertTrue(result, result.contains("IOException") && result.contains("\"su\""))
        }
    }
}
