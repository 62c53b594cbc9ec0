/*
 * Shows one intro slide. The fragment reads its slide index from its arguments, looks up that
 * entry in the shared slides table, and fills the image and the two texts once its view exists.
 * SlidesActivity sizes its pager from the same table, so each entry becomes a page.
 */
package eu.veltero.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.slide.SlideData
import app.ui.base.BaseTitledFragment
import app.core.TextResources
import app.account.CoroutineUtils
import com.bumptech.glide.Glide
import eu.veltero.core.localization.LocalizedString
import eu.veltero.maxielm.R

class IntroSlideFragment: BaseTitledFragment() {

    companion object {
        /**
         * Array order is page order. Each entry pairs a drawable with title and description keys,
         * which TextResources resolves at display time.
         */
        val slides = arrayOf(
            SlideData(R.drawable.slide_cockpit_sport, LocalizedString.slides_sportCockpitTitle, LocalizedString.slides_sportCockpitDescription),
            SlideData(R.drawable.slide_cockpit_default, LocalizedString.slides_defaultCockpitTitle, LocalizedString.slides_defaultCockpitDescription),
            SlideData(R.drawable.slide_cockpit_offroad, LocalizedString.slides_offroadCockpitTitle, LocalizedString.slides_offroadCockpitDescription),
            SlideData(R.drawable.slide_chart, LocalizedString.slides_chartTitle, LocalizedString.slides_chartDescription),
            SlideData(R.drawable.slide_dtc, LocalizedString.slides_dtcTitle, LocalizedString.slides_dtcDescription)
        )
    }

    /**
     * These getters search the view on every access through requireView, so they work only while
     * the fragment's view exists.
     */
    private val imageView get() = requireView().findViewById<ImageView>(R.id.imageView)
    private val titleView get() = requireView().findViewById<TextView>(R.id.titleText)
    private val descriptionView get() = requireView().findViewById<TextView>(R.id.descriptionText)
    /**
     * The index comes from the "arg_index" argument that the pager adapter sets. An index outside
     * 0 until slides.size makes the lookup in onViewCreated throw.
     */
    private val slideIndex by CoroutineUtils.lazyValue { requireArguments().getInt("arg_index") }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View = inflater.inflate(
        R.layout.fragment_intro_slide, container, false)

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        val data = slides[slideIndex]
        Glide.with(this).load(data.imageResource).into(imageView)
        titleView.text = TextResources.getString(data.title)
        descriptionView.text = TextResources.getString(data.description)
    }

    // The texts are set in onViewCreated from the slide data.
    override fun initViews() {
    }
}
