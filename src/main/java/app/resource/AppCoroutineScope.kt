package app.resource

import kotlinx.coroutines.CoroutineScope

/** An owner of a coroutine scope that a job's completion handler cancels when the job failed (ErrorOrTextHandler). */
interface AppCoroutineScope {
    val scope: CoroutineScope
}
