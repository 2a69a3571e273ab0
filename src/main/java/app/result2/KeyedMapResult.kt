/*
 * A Result that exposes a String-keyed map as data and takes a key.
 */
package app.result2

class KeyedMapResult(key :String, val data : Map<String, Any> ): Result
