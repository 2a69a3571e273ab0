package app.ui

/** Look of a BorderedButton: Primary is filled, Secondary is outlined. */
enum class ButtonStyle { Primary, Secondary }
