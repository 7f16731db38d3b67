/*
 * Carries a server status code and message, with no body or error.
 */
package com.norletor.libs.common.http.base

data class ApiFailedResponse<T>(
    override val code: Int?,
    override val message: String?
) : ApiResponse<T>(code = code, message = message)
