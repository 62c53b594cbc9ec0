package app.ui

import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.TooltipCompat
import app.core.TextResources
import eu.veltero.core.localization.LocalizedString
import eu.veltero.customviews.button.CustomButton

/**
 * The one helper that puts texts into views. Java calls the static members
 * (ViewHelper.setLocalizedText(view, text)); Kotlin can also use the View extensions below.
 */
object ViewHelper {

    /**
     * Button and TextView get the text directly, a CustomButton through its own setText. A
     * ViewGroup with one child must hold a TextView; otherwise child 0 must be an ImageView,
     * which gets the text as its content description, and child 1 a TextView.
     */
    @JvmStatic
    fun setText(view: View, text: String) {
        if (view is Button) {
            view.text = text
        } else if (view is TextView) {
            view.text = text
        } else if (view is CustomButton) {
            view.setText(text)
        } else if (view is ViewGroup) {
            if (view.childCount == 1) {
                (view.getChildAt(0) as TextView).text = text
            } else {
                val imageView = view.getChildAt(0) as ImageView
                val textView = view.getChildAt(1) as TextView
                imageView.contentDescription = text
                textView.text = text
            }
        } else {
            throw RuntimeException("Failed to localize view, unknown class '" + view.javaClass + "'")
        }
    }

    @JvmStatic
    fun setLocalizedText(view: View, text: LocalizedString) {
        setText(view, TextResources.getString(text))
    }

    /**
     * Looks up the view with the id under root and gives it the text.
     */
    @JvmStatic
    fun setLocalizedText(root: View, viewId: Int, text: LocalizedString) {
        setLocalizedText(root.findViewById<View>(viewId), text)
    }

    /**
     * Shows the HTML with working links.
     */
    @JvmStatic
    fun setHtmlText(textView: TextView, html: String) {
        textView.text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Hides the first view and shows the second in its place.
     */
    @JvmStatic
    fun switchViews(hide: View, show: View) {
        hide.visibility = View.GONE
        show.visibility = View.VISIBLE
    }

    @JvmStatic
    fun setTooltip(view: View, text: LocalizedString) {
        TooltipCompat.setTooltipText(view, TextResources.getString(text))
    }

    /**
     * The view and all its descendants that match, depth first.
     */
    @JvmStatic
    fun findAll(root: View, predicate: (View) -> Boolean): List<View> {
        val result = ArrayList<View>()
        collect(root, predicate, result)
        return result
    }

    private fun collect(view: View, predicate: (View) -> Boolean, result: MutableList<View>) {
        if (predicate(view)) {
            result.add(view)
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                collect(view.getChildAt(i), predicate, result)
            }
        }
    }
}

fun View.setLocalizedText(text: LocalizedString) = ViewHelper.setLocalizedText(this, text)

fun View.setLocalizedTextById(viewId: Int, text: LocalizedString) = ViewHelper.setLocalizedText(this, viewId, text)

fun View.setTextValue(text: String) = ViewHelper.setText(this, text)
