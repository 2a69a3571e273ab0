/*
 * Declares one operation that takes a view and a float array matrix and returns nothing.
 */
package app.ui.state

import android.view.View

interface MatrixTransformer {
    fun transformMatrix(view: View, matrix: FloatArray)
}
