/*
 * Turns a content entry into text using its payload's toString.
 */
package app.http.serialization

val ContentPartDescriber = { part: ContentNegotiationConfig.ContentEntry -> part.payload.toString() }
