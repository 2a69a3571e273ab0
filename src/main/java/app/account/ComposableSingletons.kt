package app.account

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.internal.composableLambdaInstance

import T.I3_2
import T.O0_2
import androidx.compose.runtime.Composer

/**
 * Composable lambdas that capture nothing, so a single shared instance of each is enough.
 */
object ComposableSingletons {
    val primaryIcon = composableLambdaInstance(242003743, false, PrimaryIconLambda.instance)

    val secondaryIcon = composableLambdaInstance(835492414, false, SecondaryIconLambda.instance)

    class PrimaryIconLambda : Function2<Composer, Int, Unit> {
        override fun invoke(context: Composer, params: Int) {
            // Low two bits equal to 2 mean the arguments are unchanged. If the composer allows
            // skipping, the previous output is kept.
            if ((params and 3) == 2 && context.skipping) {
                context.skipToGroupEnd()
            } else {
                I3_2.a(
                    N0.d_2.a(2131165646, context, 6),
                    null,
                    null,
                    (context.consume(O0_2.a_6) as ColorScheme).f,
                    context,
                    48,
                    4
                )
            }
        }

        companion object {
            val instance = PrimaryIconLambda()
        }
    }

    /**
     * Same body and arguments as PrimaryIconLambda: same drawable, same colour source.
     */
    class SecondaryIconLambda : Function2<Composer, Int, Unit> {
        override fun invoke(context: Composer, params: Int) {
            if ((params and 3) == 2 && context.skipping) {
                context.skipToGroupEnd()
            } else {
                I3_2.a(
                    N0.d_2.a(2131165646, context, 6),
                    null,
                    null,
                    (context.consume(O0_2.a_6) as ColorScheme).f,
                    context,
                    48,
                    4
                )
            }
        }

        companion object {
            val instance = SecondaryIconLambda()
        }
    }
}
