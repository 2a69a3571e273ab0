/*
 * Composite phone input built from an inflated layout plus a country picker created in code. The
 * picker is drawn over the start of the number field, whose start padding equals the picker width.
 * Because the picker is registered with the edit text, full numbers are read and written through
 * the picker, and the edit text holds only the part after the dialing code. Typing hides any
 * visible error and reports the edit text content to onNumberChanged. Saved state keeps that text
 * and the numeric dialing code, and restore applies the text first and the country second.
 */
package app.ui

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.appcompat.content.res.AppCompatResources
import com.jaltatia.R
import com.jaltatia.SmartbikeApplication
import com.hbb20.CountryCodePicker

/**
 * Composite field with a country code picker and an [EditText] for typing a phone number
 * without the country code prefix.
 * Full number can be retrieved (with the country dialing prefix) using [getText].
 */
class PhoneNumberField(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    val titleView: TextView
    val countryPicker: CountryCodePicker
    val numberEditText: EditText
    val errorView: TextView

    init {
        // Enables the custom onSaveInstanceState and onRestoreInstanceState below; Android saves
        // view state only for views that have an id.
        isSaveEnabled = true
        inflate(context, R.layout.view_phone_number, this)
        // 8 dp to pixels, truncated: a density of 2.0 gives 16 px at top and bottom.
        val pad = (8 * resources.displayMetrics.density).toInt()
        setPadding(0, pad, 0, pad)

        // Display the editText with a padding but without changing its layout parameters.
        // To do so, the country picker will be set to partially overlay the editText and
        // the padding increased by the width of the picker.
        titleView = findViewById(R.id.title_view)
        numberEditText = findViewById(R.id.number_edit_text)
        errorView = findViewById(R.id.error)
        numberEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
            // Only a visible error is reset, so ordinary typing leaves the background alone. The
            // callback gets the edit text content without the dialing code, or an empty string
            // when the sequence is null.
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                if (errorView.visibility == View.VISIBLE) {
                    errorView.visibility = View.INVISIBLE
                    numberEditText.setBackgroundResource(R.drawable.text_view_bg_white)
                }
                onNumberChanged?.invoke(sequence?.toString() ?: "")
            }
        })
        numberEditText.inputType = InputType.TYPE_CLASS_PHONE

        // 102 dp in pixels, for example 306 px at density 3.0. The same value sets the picker
        // width and the edit text's start padding, so typed digits begin just after the picker.
        val pickerWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 102f, resources.displayMetrics).toInt()
        // The picker is built with this view's own attrs, so attributes given to the field also
        // reach the picker.
        countryPicker = CountryCodePicker(context, attrs).apply {
            id = generateViewId()
            // MATCH_CONSTRAINT height, with top and bottom tied to the edit text, makes the picker
            // exactly as tall as the number field.
            val layoutParams = ConstraintLayout.LayoutParams(pickerWidth, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT).apply {
                bottomToBottom = numberEditText.id
                startToStart = this@PhoneNumberField.id
                topToTop = numberEditText.id
            }
            setLayoutParams(layoutParams)
            // style the flag holder of the picker
            findViewById<View?>(R.id.linear_flag_holder)?.run {
                setBackgroundColor(context.getColor(R.color.mentana))
                elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics)
                (this.layoutParams as? RelativeLayout.LayoutParams)?.setMarginEnd(0)
            }

            val flagNameView = findViewById<ImageView>(R.id.image_flag)
            flagNameView.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_flag_country_24dp))

            // use the language of the current locale for the picker, English by default
            val currentCountry = try {
                // Any exception while reading the locale falls back to the "en" code.
                SmartbikeApplication.currentLocale().language
            } catch (e: Exception) {
                "en"
            }
            // The locale's language code is matched against the picker's languages, and ENGLISH is
            // used when none match.
            changeDefaultLanguage(CountryCodePicker.Language.entries.firstOrNull { it.code == currentCountry } ?: CountryCodePicker.Language.ENGLISH)

            // serve the preferred country pre-selected in the country list
            setCountryPreference("BE")
            // The default must be set before resetToDefaultCountry so the reset selects it.
            setDefaultCountryUsingNameCode("BE")
            resetToDefaultCountry()
            showFullName(false)
            // Gives the picker the edit text's size value, truncated to an int.
            setTextSize(numberEditText.textSize.toInt())
            setSearchAllowed(false)
            setDialogEventsListener(PhoneDialogListener(this, this@PhoneNumberField))
            // Links the edit text to the picker; setText and getText depend on this link to split
            // and join the number.
            registerCarrierNumberEditText(numberEditText)
        }
        // Added after the layout was inflated, so as a later child it is drawn above the edit text
        // it overlaps.
        addView(countryPicker)
        run {
            // Only the start padding changes; the other paddings and the layout parameters keep
            // their values.
            numberEditText.setPadding(
                    pickerWidth,
                    numberEditText.paddingTop,
                    numberEditText.paddingEnd,
                    numberEditText.paddingBottom)
        }
    }

    /**
     * Receives only the edit text content, without the dialing code; null means nobody is
     * notified.
     */
    var onNumberChanged: ((number: String)->Unit)? = null

    /** sets the full phone number, including the country dialing code */
    fun setText(text: String) {
        // The picker parses the full number into a selected country and the text shown in the edit
        // field.
        countryPicker.setFullNumber(text)
    }

    /** the text that was entered in the edit field including the country dialing code */
    fun getText(): String {
        return countryPicker.getFullNumberWithPlus()
    }

    fun setFocusChangedListener(listener: View.OnFocusChangeListener) {
        numberEditText.onFocusChangeListener = listener
    }

    fun setTitle(@StringRes res: Int) {
        val title = context.getString(res)
        titleView.text = title
    }

    public override fun onSaveInstanceState(): Parcelable? {
        // When the superclass saves nothing, this view saves nothing either.
        val prevState = super.onSaveInstanceState() ?: return null
        val ss = SavedState(prevState)
        ss.number = numberEditText.getText().toString()
        // Stored as the numeric dialing code, for example 32 rather than "BE".
        ss.countryCode = countryPicker.selectedCountryCodeAsInt
        return ss
    }

    override fun onRestoreInstanceState(savedState: Parcelable?) {
        // Any other state type goes to the superclass unchanged.
        if (savedState !is SavedState) {
            super.onRestoreInstanceState(savedState)
            return
        }
        super.onRestoreInstanceState(savedState.superState)
        // Text is restored before the country. countryCode!! throws if the saved code was null.
        numberEditText.setText(savedState.number)
        countryPicker.setCountryForPhoneCode(savedState.countryCode!!)
    }

    class SavedState : BaseSavedState {
        var number: String? = null
        var countryCode: Int? = null

        constructor(superState: Parcelable): super(superState)

        /**
         * The read order must match writeToParcel: the string first, then the boxed Int.
         */
        constructor(source: Parcel): super(source) {
            number = source.readString()
            countryCode = source.readValue(Int::class.java.classLoader) as Int?
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeString(number)
            out.writeValue(countryCode)
        }

        companion object {
            /**
             * JvmField exposes CREATOR as the static field that Parcelable looks up.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel) = SavedState(source)
                override fun newArray(size: Int) = arrayOfNulls<SavedState>(size)
            }
        }
    }
}
