/*
 * Shows a full-screen, paged introduction to the performance test, with one page per entry of
 * PerformanceInfoSlide.slides and a tab strip as a page indicator. Continue moves one page
 * forward. On the last page Start replaces it, starts the test on the parent fragment's
 * SportCockpitViewModel and closes the dialog. Because the view model comes from
 * requireParentFragment, the dialog has to be shown through a fragment's child fragment manager.
 */
package app.cockpit.sport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.ui.base.FullScreenDialogFragment
import app.ui.setLocalizedText
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import eu.veltero.cockpit.fragments.sport.PerformanceInfoSlide
import eu.veltero.core.localization.LocalizedString
import eu.veltero.maxielm.R

class PerformanceInfoDialog: FullScreenDialogFragment(){
    /**
     * These views are looked up with requireView on first use, so they must not be touched before
     * onCreateView has returned a view.
     */
    private val pager by lazy { requireView().findViewById<ViewPager2>(R.id.viewPager) }
    private val continueButton by lazy { requireView().findViewById<View>(R.id.continueButton) }
    private val startButton by lazy { requireView().findViewById<View>(R.id.startButton) }
    private val viewModel by lazy { ViewModelProvider(requireParentFragment()).get(SportCockpitViewModel::class.java) }

    companion object{
        const val REQUEST_NONE = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_performance_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        continueButton.setLocalizedText(LocalizedString.cockpit_performanceInfoContinue)
        startButton.setLocalizedText(LocalizedString.cockpit_performanceInfoStart )

        val tabLayout = view.findViewById<TabLayout>(R.id.tabLayout)

        val adapter = SlidesAdapter(this)
        pager.adapter = adapter
        continueButton.setOnClickListener{
            // The second argument asks ViewPager2 for a smooth scroll; Continue is hidden on the
            // last page, so it never goes past the end.
            pager.setCurrentItem(pager.currentItem+1, true)
        }
        startButton.setOnClickListener{
            viewModel.startTest()
            dismiss()

        }

        // Attaching creates the tabs, so it must run before the loop below makes them
        // non-clickable.
        TabLayoutMediator(tabLayout, pager, TabConfigurator).attach()

        // Set tabs to be non-clickable
        tabLayout.touchables.forEach {
            it.isClickable = false
        }

        // Listen for page change
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                // With three slides, page 2 shows Start and hides Continue; any earlier page shows
                // Continue instead, and INVISIBLE keeps the layout space of the hidden button.
                if(position == adapter.itemCount - 1){
                    continueButton.visibility = View.INVISIBLE
                    startButton.visibility = View.VISIBLE
                }
                else{
                    continueButton.visibility = View.VISIBLE
                    startButton.visibility = View.INVISIBLE
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun isFullScreen(): Boolean = true


    class SlidesAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int = PerformanceInfoSlide.slides.size

        override fun createFragment(position: Int): Fragment {
            // Each page gets its own slide fragment, with its index passed under "arg_index".
            return PerformanceInfoSlide().apply {
                arguments = Bundle().apply {
                    putInt("arg_index", position)
                }
            }
        }
    }
    object TabConfigurator : TabLayoutMediator.TabConfigurationStrategy{
        // Tabs only serve as page indicators, nothing to configure
        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {

        }

    }
}
