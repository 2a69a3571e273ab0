package util

/**
 * The encoded polyline format: each value a signed delta, written in 5-bit chunks as printable characters.
 */
object PolylineEncoder {

    /** Appends one signed value (a delta in units of 1e-5 degrees) to [result]. */
    @JvmStatic
    fun encodeValue(value: Long, result: StringBuffer) {
        var rest = if (value < 0) (value shl 1).inv() else value shl 1
        while (rest >= 0x20) {
            result.append(((0x20L or (rest and 0x1f)) + 63).toInt().toChar())
            rest = rest shr 5
        }
        result.append((rest + 63).toInt().toChar())
    }
}
