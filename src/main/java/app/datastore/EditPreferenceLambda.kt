/*
 * Implements a two-argument suspend lambda by hand that edits preferences. create copies the
 * captured value, key and store into a new instance bound to the given preferences, and
 * invokeSuspend applies the edit; invoke runs both steps in that order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.datastore

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Sets [key] to [value] in the edited preferences, or removes it when [value] is null,
 * then passes the preferences on to [store].
 */
class EditPreferenceLambda(
    val value: Any?,
    val key: Preferences.Key<Any?>,
    val store: PreferenceStore,
    completion: Continuation<*>?
) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {
    /**
     * Set only in create, so invokeSuspend on an instance not made by create fails on first
     * access.
     */
    lateinit var preferences: MutablePreferences

    override fun create(preferences: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = EditPreferenceLambda(value, key, store, completion)
        lambda.preferences = preferences as MutablePreferences
        return lambda as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The edit never suspends, so Unit comes back directly to the caller.
        return (create(p1, p2 as Continuation<*>) as EditPreferenceLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed result is rethrown here, so no edit is applied.
        result.getOrThrow()

        if (value != null) {
            preferences.set(key, value)
        } else {
            preferences.remove(key)
        }
        // Runs after either branch, so a removal is handed to store.save as well.
        store.save(preferences)

        return Unit
    }
}
