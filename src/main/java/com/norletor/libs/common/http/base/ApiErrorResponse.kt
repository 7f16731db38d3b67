/*
 * Wraps a caught failure and exposes it through the inherited error field.
 */
package com.norletor.libs.common.http.base

data class ApiErrorResponse<T>(val throwable: Throwable) : ApiResponse<T>(error = throwable)
