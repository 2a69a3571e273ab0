/*
 * Produces a new ApolloClient.Builder on each call, with the shared, lazily created HTTP and
 * operation interceptors from MiddlewareGraphqlClient already added.
 */
package app.graphql.middleware

import com.apollographql.apollo3.ApolloClient

class HttpClientBuilderFactory : () -> ApolloClient.Builder {
    override fun invoke(): ApolloClient.Builder = ApolloClient.Builder().apply {
        addHttpInterceptor(MiddlewareGraphqlClient.httpInterceptor.value)
        addInterceptor(MiddlewareGraphqlClient.authorizationInterceptor.value)
    }
}
