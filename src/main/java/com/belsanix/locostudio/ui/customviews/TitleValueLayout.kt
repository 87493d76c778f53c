/*
 * Builds a title/value row from XML attributes and lets callers restyle it later. The constructor
 * inflates the row into this layout and fills both texts and an optional left icon once. Each
 * property setter stores its string and then looks up the child view again to apply it. The only
 * constructor takes an AttributeSet, so the view is created from layout XML.
 */
package com.belsanix.locostudio.ui.customviews

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.textview.MaterialTextView
import com.belsanix.locostudio.R

class TitleValueLayout : LinearLayout {

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        val view = LayoutInflater
            .from(context)
            .inflate(R.layout.title_value, this, true)
        val attributes = context.obtainStyledAttributes(attributeSet, R.styleable.TitleValueLayout, 0, 0)
        // The indices refer to entries of the TitleValueLayout styleable array; an attribute that
        // is not set gives null, which leaves that text empty.
        val title = attributes.getString(1)
        val value = attributes.getString(2)
        // -1 means no icon, and the check below skips the drawable in that case.
        val iconId = attributes.getResourceId(0, -1)
        attributes.recycle()

        val titleView = view.findViewById<MaterialTextView>(R.id.title)
        val valueView : TextView = view.findViewById<MaterialTextView>(R.id.value)

        titleView.text = title
        if (iconId != -1){
            titleView.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0)
        }
        valueView.text = value
    }

    var titleColor: String = ""
        set(colorString) {
        field = colorString
        // Color.parseColor throws IllegalArgumentException for a string it can't parse, including
        // the empty initial value, so callers must pass a valid color such as "#FF0000".
        findViewById<MaterialTextView>(R.id.title).setTextColor(Color.parseColor(colorString))
        if(findViewById<MaterialTextView>(R.id.title).compoundDrawables.isNullOrEmpty().not()){
            // Only the left drawable is tinted, so the icon set in the constructor follows the
            // title color.
            findViewById<MaterialTextView>(R.id.title).compoundDrawables[0]
                ?.also {
                    it.setTint(
                        Color.parseColor(colorString)
                    )
                }
        }
    }

    var value: String = ""
        set(text) {
        field = text
        findViewById<TextView>(R.id.value).text = text
    }

    var valueColor: String = ""
        set(colorString) {
        field = colorString
        findViewById<MaterialTextView>(R.id.value).setTextColor(Color.parseColor(colorString))
    }
}
