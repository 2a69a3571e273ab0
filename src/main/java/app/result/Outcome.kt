/*
 * Result of an operation: either a Success holding a value or a Failure holding the exception.
 */
package app.result

sealed interface Outcome<T> {
    class Success<T>(val value: T) : Outcome<T>
    class Failure<T>(val exception: Exception) : Outcome<T>
}
