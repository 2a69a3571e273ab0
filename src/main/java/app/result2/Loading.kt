/*
 * A Result with no payload; every construction yields a distinct instance.
 */
package app.result2

class Loading : Result
