/*
 * Marks a failed Result, built from the Exception that caused it.
 */
package app.result2

class ErrorResult(e: Exception) : Result
