/*
 * Gives a value the Int code used to persist it.
 */
package preferences

interface CodeProvider {
    val code: Int
}
