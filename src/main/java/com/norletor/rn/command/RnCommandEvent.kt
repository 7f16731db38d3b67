/*
 * Pairs an RnCommand with an optional WritableMap payload, which defaults to null.
 */
package com.norletor.rn.command

import com.facebook.react.bridge.WritableMap

data class RnCommandEvent(val rnCommand: RnCommand, val params: WritableMap? = null)
