package app.util2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

/**
 * The values [this] takes after the observer attaches; the value it holds already is skipped.
 */
@Suppress("UNCHECKED_CAST")
fun <T> LiveData<T>.distinctChanges(): LiveData<T> {
    val changes = MediatorLiveData<Any?>()
    val skipFirst = Ref.BooleanRef().apply { element = isInitialized }
    changes.addSource(this, SkipFirstForwarder(skipFirst, changes))
    return changes as LiveData<T>
}
