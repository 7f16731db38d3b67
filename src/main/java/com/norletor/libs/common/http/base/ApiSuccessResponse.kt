/*
 * Puts the payload in body and leaves code and message null.
 */
package com.norletor.libs.common.http.base

data class ApiSuccessResponse<T>(val response: T) : ApiResponse<T>(body = response)
