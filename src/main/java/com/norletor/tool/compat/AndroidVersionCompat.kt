package com.norletor.tool.compat

import android.os.Build

object AndroidVersionCompat {

    /**
     * Tries the branches from the newest version the device runs down to Lollipop; the first one
     * that returns true ends the call, otherwise compatWithDefault runs.
     */
    fun compat(compatible: AndroidVersionCompatible) {
        val sdk = Build.VERSION.SDK_INT
        // The order matters. On an R device, a false from compatWithR falls through to Q, then O,
        // M and Lollipop.
        if (sdk >= Build.VERSION_CODES.R && compatible.compatWithR()) return
        if (sdk >= Build.VERSION_CODES.Q && compatible.compatWithQ()) return
        if (sdk >= Build.VERSION_CODES.O && compatible.compatWithO()) return
        if (sdk >= Build.VERSION_CODES.M && compatible.compatWithM()) return
        if (sdk >= Build.VERSION_CODES.LOLLIPOP && compatible.compatWithLollipop()) return
        // Also reached on devices older than Lollipop, where no branch is tried at all.
        compatible.compatWithDefault()
    }
}
