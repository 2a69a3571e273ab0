/*
 * A Result that exposes a String-keyed map as data and takes a name.
 */
package app.result2

class NamedMapResult(name :String, val data : Map<String, Any> ): Result
