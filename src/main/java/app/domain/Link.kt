package app.domain

import androidx.annotation.StringRes
import com.jaltatia.R

/** Links that the app's texts carry as `<a href="id">`: a tap runs the screen's action for it, or opens its page. */
enum class Link(val id: String, @StringRes val urlRes: Int?) {
    PrivacyNotice("privacy_notice", R.string.privacy_notice_url),
    WebHelmetInfo("helmet_info", null),
    WebHowItWorks("how_it_works", R.string.web_url),
    WebTermsOfUse("terms_of_use", R.string.terms_of_service_url),
}

/** Plain-text marks that the HTML texts are given in, with what they stand for in HTML. */
enum class TextReplacement(val key: String, val value: String) {
    LineBreak("\n", "<br>"),
}
