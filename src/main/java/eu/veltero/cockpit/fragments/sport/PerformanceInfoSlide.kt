/*
 * Shows one of two fixed info slides, chosen by the integer argument under "arg_index": an icon
 * loaded with Glide, a localized title and HTML content. The slide table lives in the companion
 * object, so every instance shares it, and 0 and 1 are the only valid indexes.
 */
package eu.veltero.cockpit.fragments.sport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.cockpit.sport.PerformanceSlideData
import app.core.TextResources
import app.account.CoroutineUtils
import app.ui.ViewHelper
import app.ui.base.BaseTitledFragment
import com.bumptech.glide.Glide
import eu.veltero.core.localization.LocalizedString
import eu.veltero.maxielm.R

class PerformanceInfoSlide : BaseTitledFragment() {

    companion object {
        val slides = arrayOf(
            PerformanceSlideData(
                R.drawable.ic_driver,
                LocalizedString.cockpit_performanceWarningTitle,
                LocalizedString.cockpit_performanceWarningContent
            ),
            PerformanceSlideData(
                R.drawable.ic_highway,
                LocalizedString.cockpit_performanceInstructionTitle,
                LocalizedString.cockpit_performanceInstructionContent
            )
        )
    }

    /**
     * Each access looks the view up again through requireView, so these getters work only while
     * the view exists.
     */
    private val iconView get() = requireView().findViewById<ImageView>(R.id.iconView)
    private val titleView get() = requireView().findViewById<TextView>(R.id.titleTextView)
    private val contentView get() = requireView().findViewById<TextView>(R.id.contentTextView)
    /**
     * requireArguments throws if the fragment was created without arguments; an index outside 0..1
     * makes slides[argIndex] throw.
     */
    private val argIndex by CoroutineUtils.lazyValue { requireArguments().getInt("arg_index") }

    override fun initViews() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val slideData = slides[argIndex]

        // Glide.with(this) ties the image request to this fragment's lifecycle.
        Glide.with(this).load(slideData.imageResource).into(iconView)
        ViewHelper.setLocalizedText(titleView, slideData.title)
        // Only the content is resolved to a string and rendered as HTML.
        ViewHelper.setHtmlText(contentView, TextResources.getString(slideData.content))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.slide_performance_info, container, false)
}
