/*
 * A Result that exposes a String-keyed map of arbitrary values as data.
 */
package app.result2

class MapResult(val data : Map<String, Any> ): Result
