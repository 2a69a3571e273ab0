/*
 * Wraps an integer input type; toString names codes 1 and 2 and prints Error for any other code.
 */
package app.input

@JvmInline
value class InputSource(val type: Int) {
  override fun toString(): String {
    return when (type) {
      1 -> "Touch"
      2 -> "Keyboard"
      else -> "Error"
    }
  }
}
