package app.settings

import androidx.compose.runtime.Composer

import f0.a_2

object EmptyComposables {

    /**
     * There is no else branch, so this content never emits anything.
     */
    val emptyContent = a_2(-866182343, false, { composer: Composer, changed: Int ->
        // Renders nothing; only skips the group when allowed.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        }
    })
}
