/*
 * Marks a reply that has no body, code, message or error.
 */
package com.norletor.libs.common.http.base

class ApiEmptyResponse<T> : ApiResponse<T>()
