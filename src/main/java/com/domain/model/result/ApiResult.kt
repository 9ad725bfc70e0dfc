/*
 * A call's outcome: Success holds the data, Error holds the exception.
 */
package com.domain.model.result

sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Error(val exception: Exception) : ApiResult<Nothing>()
}
