package app.howitworks

import app.analytics.AccessModeMessage

/**
 * The sections of the how-it-works screen: each opens its own pages under its own title.
 */
enum class HowItWorksSection(val titleResId: Int, val message: AccessModeMessage) {
    FIRST(R.string.how_it_works_section_1, AccessModeMessage.HowItWorks),
    SECOND(R.string.how_it_works_section_2, AccessModeMessage.HowItWorks),
    THIRD(R.string.how_it_works_section_3, AccessModeMessage.HowItWorks),
}
