package com.evnenix

import com.facebook.react.ReactActivity

/**
 * Hosts the React Native front end.
 */
open class MainActivity : ReactActivity() {

    /**
     * The name the JS side registers its root component under.
     */
    override fun getMainComponentName() = "GallaDex"
}
