package app.domain

internal data class Response<T> (
    val data: T?,
    val errorType: ErrorType?,
    val exception: Exception?,
){
    fun hasError() = errorType != null
    companion object
}
