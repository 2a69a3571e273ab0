package app.report

import androidx.constraintlayout.compose.ConstrainScope

/**
 * A bias of 0 pins the element to start or top, 1 to end or bottom, and 0.5 centres it.
 */
class BiasConstraintBlock(private val horizontalBias: Float, private val verticalBias: Float) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        val parent = scope.parent
        // Spans the parent in both directions, placed by the given biases
        scope.linkTo(parent.start, parent.end, bias = horizontalBias)
        scope.linkTo(parent.top, parent.bottom, bias = verticalBias)
    }
}
