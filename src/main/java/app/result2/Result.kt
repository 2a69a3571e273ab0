/*
 * Marker interface that the result classes implement; it declares no members.
 */
package app.result2

interface Result
