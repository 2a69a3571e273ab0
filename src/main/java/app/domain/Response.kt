/*
 * Wraps optional data with error details; hasError checks only errorType, not exception.
 */
package app.domain

data class Response<T> (
    val data: T? = null,
    val errorType: ErrorType? = null,
    val exception: Exception? = null,
){
    fun hasError() = errorType != null
    companion object
}
