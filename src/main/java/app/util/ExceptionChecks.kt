package app.util

import com.apollographql.apollo3.exception.ApolloHttpException
import com.apollographql.apollo3.exception.ApolloNetworkException
import java.io.IOException

/**
 * Reads the failures the backend calls throw: an HTTP 401 (left after the token refresh) means the
 * session's credentials are no longer accepted.
 */
object ExceptionChecks {

    fun isUnauthorized(e: Exception): Boolean = e is ApolloHttpException && e.statusCode == 401

    fun isCredentialsError(e: Exception): Boolean = isUnauthorized(e)
}

/** True when the call never got an answer from the server (no connection, timeout). */
fun isNetworkException(e: Exception): Boolean = e is ApolloNetworkException || e is IOException
