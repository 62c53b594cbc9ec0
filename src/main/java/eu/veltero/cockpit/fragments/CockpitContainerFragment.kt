/*
 * Hosts one cockpit screen as a child fragment chosen from its arguments, and keeps the window in
 * immersive full-screen mode while it is shown. On the first view creation it builds a predefined
 * cockpit, a custom cockpit by id, or a custom cockpit from a parameter list, and adds it under a
 * fixed tag so that later recreations reuse the restored child. It owns the ParameterViewModel
 * that child cockpits reach through requireParentFragment, and fades out the progress view once
 * hasSelection turns true. Results arriving through onResult are relayed to the parent fragment,
 * which must implement OnFragmentInteractionListener.
 */
package eu.veltero.cockpit.fragments

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import app.cockpit.FragmentHideAnimatorListener
import app.cockpit.ParameterViewModel
import app.cockpit.model.CollectedData
import app.cockpit.model.PerformanceData
import app.cockpit.model2.CockpitItem
import app.cockpit.model2.CockpitItemList
import app.ui.base.BaseTitledFragment
import eu.veltero.cockpit.fragments.customcockpit.CustomCockpitFragment
import eu.veltero.cockpit.fragments.sport.SportCockpitFragment
import eu.veltero.logger.Logger
import eu.veltero.maxielm.R

class CockpitContainerFragment : BaseTitledFragment(), SportCockpitFragment.ResultListener {

    /**
     * Set from the parent fragment in onAttach and cleared in onDetach, so no reference to the
     * parent is kept after detaching.
     */
    private var listener: OnFragmentInteractionListener? = null

    /**
     * Scoped to this fragment; BaseCockpitFragment children obtain this same instance through
     * their parent.
     */
    private val viewModel: ParameterViewModel by lazy {
        ViewModelProvider(this).get(ParameterViewModel::class.java)
    }

    /**
     * Looked up on every access; requireView throws if it is read before the view exists or after
     * it is destroyed.
     */
    val progressView: View
        get() = requireView().findViewById<View>(R.id.progressView)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_cockpit_container, container, false)
    }

    override fun initViews() {
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        this.listener = null
    }

    override fun onPause() {
        super.onPause()
        Logger.addLog(Logger.Tag.Debug, "onPause")
        // Removed here and added in onResume, so the listener is registered only while the
        // fragment is resumed and never twice.
        val viewTreeObserver: ViewTreeObserver = requireView().viewTreeObserver
        viewTreeObserver.removeOnWindowFocusChangeListener(windowFocusListener)
    }


    override fun onResume() {
        super.onResume()
        Logger.addLog(Logger.Tag.Debug, "onResume")
        val viewTreeObserver: ViewTreeObserver = requireView().viewTreeObserver
        viewTreeObserver.addOnWindowFocusChangeListener(windowFocusListener)
    }

    /**
     * Immersive flags are applied on start and reset to 0 in onStop, which brings back the normal
     * system bars.
     */
    override fun onStart() {
        super.onStart()
        Logger.addLog(Logger.Tag.Debug, "onStart")
        requireActivity().window?.decorView?.let {
            val uiOptions: Int = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

            Logger.addLog(Logger.Tag.Debug, "Fullscreen ON")
            it.systemUiVisibility = uiOptions
        }
    }

    override fun onStop() {
        super.onStop()
        Logger.addLog(Logger.Tag.Debug, "onStop")
        requireActivity().window?.decorView?.let {
            Logger.addLog(Logger.Tag.Debug, "Fullscreen OFF")
            it.systemUiVisibility = 0
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Logger.addLog(Logger.Tag.Debug, "onViewCreated, savedInstanceState: $savedInstanceState")

        // After a configuration change the child fragment manager restores the existing child, so
        // finding this tag skips building a new one.
        val currentCockpitFragment = childFragmentManager.findFragmentByTag("tag_cockpit_fragment")

        Logger.addLog(Logger.Tag.Debug, "currentCockpitFragment: ${currentCockpitFragment != null}")

        if (currentCockpitFragment == null) {
            // Create a new fragment based on the arguments
            val args = requireArguments()

            // containsKey is needed because getLong returns 0 for a missing key; null marks that
            // the argument is absent.
            val predefinedCockpit: Long? = if (args.containsKey("arg_predefined_cockpit")) {
                args.getLong("arg_predefined_cockpit")
            } else {
                null
            }

            val customCockpit: Long? = if (args.containsKey("arg_custom_cockpit")) {
                args.getLong("arg_custom_cockpit")
            } else {
                null
            }

            val customParameters: ArrayList<*>? =
                if (args.containsKey("arg_custom_parameters")) {
                    args.getSerializable("arg_custom_parameters") as ArrayList<*>?
                } else {
                    null
                }

            // Precedence is predefined id, then custom id, then parameter list; if none of them is
            // present, an exception is thrown.
            val contentFragment: Fragment
            if (predefinedCockpit != null) {
                val cockpitId: Long = predefinedCockpit
                // The id must match an entry in CockpitItemList; an unknown id throws instead of
                // showing an empty screen.
                val cockpit: CockpitItem? = CockpitItemList().items.find { it.cockpitId == cockpitId }
                if (cockpit == null) {
                    throw RuntimeException("Predefined cockpit with id=$cockpitId does not exists!")
                } else {
                    contentFragment = cockpit.createFragment()
                }
            } else if (customCockpit != null) {
                val args = bundleOf(
                    "arg_custom_cockpit" to customCockpit
                )

                val customFragment = CustomCockpitFragment()
                customFragment.arguments = args
                contentFragment = customFragment
            } else {
                if (customParameters != null) {
                    // The list is copied into a new ArrayList and passed under a different key,
                    // arg_parameters.
                    val args = bundleOf(
                        "arg_parameters" to ArrayList(customParameters)
                    )
                    val customFragment = CustomCockpitFragment()
                    customFragment.arguments = args
                    contentFragment = customFragment
                } else {
                    throw RuntimeException("Fragment created without required arguments")
                }
            }

            // A sport cockpit forces landscape. In portrait, the method returns before the commit
            // below, and the child is added on the landscape pass instead.
            if (contentFragment is SportCockpitFragment) {
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                // The activity is recreated in landscape, so nothing is set up here yet
                if (requireActivity().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    return
                }
            }

            // The tag matches the findFragmentByTag lookup above, which prevents duplicate
            // children after recreation.
            childFragmentManager.commit {
                add(
                    R.id.cockpitContainer,
                    contentFragment,
                    "tag_cockpit_fragment"
                )
            }
        }

        // Shown on every view creation, including restored ones, and faded out only when
        // hasSelection reports true.
        progressView.visibility = View.VISIBLE

        viewModel.hasSelection.observe(viewLifecycleOwner) { loaded ->
            if (loaded) {
                // Fades the progress view to transparent over 500 ms.
                progressView.animate()
                    .alpha(0f)
                    .setDuration(500)
                    .setListener(FragmentHideAnimatorListener(this))
            }
        }

        // Lets the user reapply the immersive flags after the system bars have been revealed.
        view.findViewById<View>(R.id.fullscreenButton).setOnClickListener {
            requireActivity().window?.decorView?.let {
                Logger.addLog(Logger.Tag.Debug, "Fullscreen ON")
                it.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails immediately unless this fragment is nested in a parent that implements the
        // interface.
        if (parentFragment == null || parentFragment !is OnFragmentInteractionListener) {
            throw RuntimeException("Parent must implement OnFragmentInteractionListener")
        }
        this.listener = parentFragment as OnFragmentInteractionListener?
    }

    /**
     * Does nothing after onDetach, because listener is null by then.
     */
    override fun onResult(data: PerformanceData, collectedData: CollectedData) {
        this.listener?.onCockpitDataCollected(data, collectedData)
    }

    interface OnFragmentInteractionListener {
        fun onCockpitDataCollected(data: PerformanceData, collectedData: CollectedData)
    }

    /**
     * Reapplies the immersive flags each time the window regains focus; activity is read
     * null-safely because the fragment may be detached when the callback runs.
     */
    private val windowFocusListener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
        if (hasFocus) {
            activity?.window?.decorView?.let {
                Logger.addLog(Logger.Tag.Debug, "Fullscreen ON")
                it.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
        }
    }
}
