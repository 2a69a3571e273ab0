package app.domain

/**
 * Progress of a stations refresh, published by the activity's view model.
 */
enum class FetchStatus {
    Started, Fetched, FetchingError, FetchingAborted
}
