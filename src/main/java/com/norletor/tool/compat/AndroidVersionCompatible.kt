package com.norletor.tool.compat

/**
 * One branch per Android version; a branch returns true when it handled the call. Branches that
 * are not overridden return false, so the next older one is tried.
 */
interface AndroidVersionCompatible {
    /**
     * There are no N or P branches, so a device on either of them tries compatWithO first.
     */
    fun compatWithR(): Boolean = false
    fun compatWithQ(): Boolean = false
    fun compatWithO(): Boolean = false
    fun compatWithM(): Boolean = false
    fun compatWithLollipop(): Boolean = false

    /**
     * Called when no version branch returned true.
     */
    fun compatWithDefault()
}
