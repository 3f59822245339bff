package com.netflix.mediaclient.ui.auth.login.phone

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The chosen country, shown by its code in place of a flag; a tap opens the country list. */
class CountryFlagPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    fun updateFlag(id: String) {
        text = id
    }
}
