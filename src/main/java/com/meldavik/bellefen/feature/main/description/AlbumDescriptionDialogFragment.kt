/*
 * Shows a dialog whose first description line is a heading and whose remaining lines appear as
 * bullets in a second text view. The lines come from the descriptionLines argument or from
 * setDescriptionLines and are read once, in onViewCreated; the okay button only dismisses the
 * dialog.
 */
package com.meldavik.bellefen.feature.main.description

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.BulletSpan
import android.view.View
import android.widget.TextView

import butterknife.OnClick

import com.hannesdorfmann.fragmentargs.annotation.Arg
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs
import com.meldavik.bellefen.R

import dialog.BasePickerDialogFragment

@FragmentWithArgs
class AlbumDescriptionDialogFragment : BasePickerDialogFragment() {
    @Arg
    private var descriptionLines: Array<String>? = null

    override fun getLayoutId(): Int = R.layout.dialog_album_description

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var spannableStringBuilder= SpannableStringBuilder()
        // With a null array both text views keep whatever the layout defines, while an empty array
        // sets the heading and the bullet text to empty.
        if (descriptionLines != null) {
            // Starts at -1 so that the increment at the top of the loop gives 0 for the first
            // line, which becomes the heading.
            var numberOfLines=-1
            var heading=""
            for (line in descriptionLines!!) {
                numberOfLines++
                val text = line.trim()
                //The first line is the heading, the rest are bullet points
                if (numberOfLines != 0) {
                    val spannableString = SpannableString(text)
                    // The bullet has a 20 px gap, black colour and 8 px radius, and spans the
                    // whole trimmed line.
                    spannableString.setSpan(BulletSpan(20,Color.BLACK,8),0,text.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannableStringBuilder.append(spannableString)
                    // Newlines go only between bullets: with three lines, index 0 is the heading,
                    // bullet 1 gets a newline after it, and bullet 2, the last index, does not.
                    if (numberOfLines < descriptionLines!!.size - 1) {
                        spannableStringBuilder.append("\n")
                    }
                } else {
                    heading=text
                }
            }
            (view.findViewById<View>(R.id.textView_heading) as TextView).text = heading
            (view.findViewById<View>(R.id.textView_creations) as TextView).text =spannableStringBuilder
        }
    }

    /**
     * onViewCreated reads this field, so lines set here after the view is created are not shown.
     */
    fun setDescriptionLines(descriptionLines: Array<String>?) {
        this.descriptionLines = descriptionLines
    }

    //Handlers
    @OnClick(R.id.button_okay) fun onOkayClick() {
        dismiss()
    }
}
