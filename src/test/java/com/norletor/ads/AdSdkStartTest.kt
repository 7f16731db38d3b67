/*
 * Robolectric test of how TTAdManagerHolder.start reports its result before and after Init.initAD.
 * The callback records each outcome as text in results, and the order of calls is what is tested.
 * A start from an activity before initAD fails with code 0. After initAD, a start with the
 * application and a start with the activity both succeed.
 */
package com.norletor.ads

import com.galladex.capp.MainActivity
import com.galladex.sdk.Init
import com.norletor.ads.pangle.config.TTAdManagerHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdSdkStartTest {

    @Test
    fun startFailsWithCodeZeroBeforeInitAndSucceedsAfterIt() {
        val results = mutableListOf<String>()
        val callback = object : TTAdManagerHolder.StartCallback {
            override fun onSuccess() {
                results.add("success")
            }

            override fun onFailure(code: Int, msg: String) {
                // The code goes into the text, so the check below also covers the failure code.
                results.add("failure $code")
            }
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Before initAD, start reports a failure with code 0.
        TTAdManagerHolder.start(activity, callback)
        Init.initAD(RuntimeEnvironment.getApplication())
        // After initAD, start succeeds with the application as the context as well as with an
        // activity.
        TTAdManagerHolder.start(RuntimeEnvironment.getApplication(), callback)
        TTAdManagerHolder.start(activity, callback)
        assertEquals(listOf("failure 0", "success", "success"), results)
    }
}
