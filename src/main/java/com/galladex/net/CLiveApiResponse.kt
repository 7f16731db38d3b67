/*
 * A Serializable wrapper that pairs a response code and message with an optional body.
 */
package com.galladex.net

import java.io.Serializable

open class CLiveApiResponse<T>(val code: String?, val message: String?, open val body: T?, private val throwable: Throwable?) :
    Serializable {

}
