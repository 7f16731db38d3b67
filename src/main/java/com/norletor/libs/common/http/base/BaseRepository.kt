package com.norletor.libs.common.http.base

/**
 * Base of the repositories: runs a request and sorts its answer into the ApiResponse kinds.
 */
open class BaseRepository {

    /**
     * A successful code (see [ApiResponse.isSuccess]) with a body gives [ApiSuccessResponse], without
     * one [ApiEmptyResponse]; any other code gives [ApiFailedResponse] with the server's code and
     * message; a thrown call gives [ApiErrorResponse].
     */
    suspend fun <T> executeHttp(block: suspend () -> ApiResponse<T>): ApiResponse<T> {
        return try {
            val response = block()
            // The success check comes first, so a failed response that has a body still gives
            // ApiFailedResponse.
            if (!response.isSuccess()) {
                ApiFailedResponse(response.code, response.message)
            } else if (response.body == null) {
                ApiEmptyResponse()
            } else {
                ApiSuccessResponse(response.body)
            }
        } catch (e: Throwable) {
            // Throwable covers errors and coroutine cancellation as well; every one of them ends
            // up as ApiErrorResponse.
            ApiErrorResponse(e)
        }
    }
}
