/*
 * Pairs a code with an optional value, persisted as the text "code_valueCode".
 */
package preferences

abstract class CodedValue(val code: Int, open val value: CodeProvider?) {

    fun encode() = "${code}_${value?.code}"
}
