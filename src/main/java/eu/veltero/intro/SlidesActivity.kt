/*
 * Runs the intro. A ViewPager2 shows one IntroSlideFragment per slide, with a tab row as page
 * indicator. The next button advances one page, and the skip and finish buttons both end the
 * intro. A page-change callback swaps skip for finish on the last page. Ending the intro records
 * it in Settings, closes the activity and, when the launching intent asks for it, opens sign-in.
 * The back handler and the click handler both read viewPager, which only onCreate assigns after
 * its initialization check.
 */
package eu.veltero.intro

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import eu.veltero.core.Settings
import eu.veltero.core.localization.LocalizedString
import eu.veltero.customviews.button.CustomButton
import eu.veltero.maxielm.R
import eu.veltero.ui.base.BaseActivity
import eu.veltero.ui.launch.account.SignInActivity
import app.ui.setLocalizedText

class SlidesActivity: BaseActivity() {

    companion object {

        /**
         * Marks the slides as finished in Settings before closing. A missing extras bundle or an
         * absent key compares as not true, so sign-in opens only when the extra is explicitly
         * true.
         */
        fun finishIntro(activity: SlidesActivity) {
            Settings.getInstance().setSlidesFinished(activity, true)
            activity.finish()

            if(activity.intent.extras?.getBoolean("key_open_sing_activity") == true)
                activity.startActivity(Intent(activity, SignInActivity::class.java))
        }
    }

    override fun onBackPressed() {
        // On any later page, back steps one page left instead of leaving; from page 3 it goes to
        // page 2.
        if(viewPager.currentItem == 0) {
            // On the first slide, fall back to the default back handling
            onBackPressedDispatcher.onBackPressed()
        } else {
            viewPager.currentItem = viewPager.currentItem - 1
        }
    }

    lateinit var viewPager: ViewPager2

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        // When the app is not initialized, onCreate returns before the layout is set and before
        // viewPager is assigned.
        if(!isAppInitialized()) {
            return
        }

        setContentView(R.layout.activity_intro)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = resources.getColor(R.color.black)
        }

        viewPager = findViewById(R.id.viewPager)
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        val nextButton = findViewById<CustomButton>(R.id.nextButton)
        val skipButton = findViewById<View>(R.id.skipButton)
        val finishButton = findViewById<View>(R.id.finishButton)

        skipButton.setLocalizedText(LocalizedString.button_skip)
        nextButton.setLocalizedText(LocalizedString.button_next)
        finishButton.setLocalizedText(LocalizedString.button_finish)

        val adapter = SlidePagerAdapter(this)
        viewPager.adapter = adapter

        nextButton.setOnClickListener(ClickHandler(0, this))
        skipButton.setOnClickListener(ClickHandler(1, this))
        finishButton.setOnClickListener(ClickHandler(2, this))
        TabLayoutMediator(tabLayout, viewPager, TabConfigurator).attach()
        viewPager.registerOnPageChangeCallback(PageChangeListener(adapter, skipButton, finishButton))
    }

    inner class SlidePagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {

        /**
         * The page count follows the slides table, and each page position doubles as the index
         * into it.
         */
        override fun getItemCount(): Int = IntroSlideFragment.slides.size

        override fun createFragment(position: Int): Fragment {
            return IntroSlideFragment().apply {
                val args = Bundle()
                // This key must match the one IntroSlideFragment reads for slideIndex.
                args.putInt("arg_index", position)
                arguments = args
            }
        }
    }

    private object TabConfigurator : TabLayoutMediator.TabConfigurationStrategy {

        /**
         * Leaves each tab without text or icon, so the tab row only marks pages.
         */
        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {}
    }

    // index 0 moves to the next slide, 1 (skip) and 2 (finish) end the intro
    private class ClickHandler(private val index: Int, private val activity: SlidesActivity): View.OnClickListener {

        override fun onClick(view: View) {
            if(index == 0) {
                // Reading currentItem on each click keeps the step relative to where swipes left
                // the pager.
                activity.viewPager.setCurrentItem(activity.viewPager.currentItem + 1, true)
            } else {
                finishIntro(activity)
            }
        }
    }

    private class PageChangeListener(private val adapter: SlidePagerAdapter, private val skipButton: View, private val finishButton: View) : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            // With five slides, position 4 shows finish and hides skip, and positions 0 to 3 do
            // the opposite. INVISIBLE keeps both buttons' space in the layout.
            if(position == adapter.itemCount - 1) {
                skipButton.visibility = View.INVISIBLE
                finishButton.visibility = View.VISIBLE
            } else {
                skipButton.visibility = View.VISIBLE
                finishButton.visibility = View.INVISIBLE
            }
        }
    }
}
