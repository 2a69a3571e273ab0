/*
 * Holds two composable icon slots as singletons, so callers such as ScreenContentLambda pass the
 * same lambda instance on every recomposition instead of allocating a new one. Both slots draw the
 * same drawable, tinted with the theme's secondary colour.
 */
package app.account

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

object ComposableSingletons {
    val primaryIcon: @Composable () -> Unit = { PrimaryIconLambda.instance() }

    val secondaryIcon: @Composable () -> Unit = { SecondaryIconLambda.instance() }

    class PrimaryIconLambda {
        @Composable
        operator fun invoke() {
            // The content description is null, so accessibility services get no label for this
            // icon.
            Icon(
                painterResource(2131165646),
                null,
                tint = MaterialTheme.colorScheme.secondary,
            )
        }

        companion object {
            val instance = PrimaryIconLambda()
        }
    }

    class SecondaryIconLambda {
        @Composable
        operator fun invoke() {
            Icon(
                painterResource(2131165646),
                null,
                tint = MaterialTheme.colorScheme.secondary,
            )
        }

        companion object {
            val instance = SecondaryIconLambda()
        }
    }
}
