package app.text

/** Numbers as shown next to a unit: one decimal, e.g. 12.345 gives "12.3". */
object NumberText {
    fun format(value: Double): String = String.format("%.1f", value)
}
