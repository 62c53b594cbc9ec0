/*
 * Hosts a child SignInFragment relabelled to ask for a serial number. It also ties a progress bar
 * in the surrounding title area to the loading flag of a LoginViewModel shared across the
 * activity.
 */
package eu.veltero.ui.launch.account.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import app.ui.base.BaseTitledFragment
import app.ui.signin.LoginViewModel
import eu.veltero.core.localization.LocalizedString
import eu.veltero.logger.Logger
import eu.veltero.maxielm.R

class InterfaceSignInFragment : BaseTitledFragment() {
    /**
     * Resolved through requireActivity() on first access, which happens in onViewCreated.
     */
    private val viewModel: LoginViewModel by lazy { ViewModelProvider(requireActivity()).get(LoginViewModel::class.java) }
    private lateinit var progressBar: ProgressBar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.signin_fragment_interface_sign_in, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Looked up from the root view, so the bar lies outside this fragment's own layout; it
        // starts INVISIBLE, which keeps its space.
        progressBar = view.rootView.findViewById(R.id.titleProgressBar)
        progressBar.visibility = View.INVISIBLE

        // Throws if the child is missing (the !!) or is of another type (the cast).
        val signInFragment = (childFragmentManager.findFragmentById(R.id.signInFragment) as SignInFragment?)!!
        signInFragment.setLocalizedTextById(R.id.emailTextView, LocalizedString.network_serialNumber)

        viewModel.loading.observe(viewLifecycleOwner) {
            Logger.addLog(Logger.Tag.Debug, "loading changed: $it")
            // Null values are logged but leave the bar unchanged.
            it?.also {
                progressBar.visibility = if (it) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    override fun initViews() {
    }
}
