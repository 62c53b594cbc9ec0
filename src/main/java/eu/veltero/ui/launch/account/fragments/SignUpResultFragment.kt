/*
 * Shows a successful sign-up and lets the user sign in straight away with the login and password
 * carried in the navigation arguments. The activity-scoped LoginViewModel performs the sign-in.
 * Two small observers map its loading flag onto the progress bar and button, and its error text
 * onto an error label.
 */
package eu.veltero.ui.launch.account.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.account.ConnectionSettings
import app.ui.base.BaseTitledFragment
import app.launch.account.callbacks.SignUpResultFragmentArgs
import app.ui.signin.LoginViewModel
import eu.veltero.core.localization.LocalizedString
import eu.veltero.maxielm.R

class SignUpResultFragment : BaseTitledFragment() {
    /**
     * Scoped to the activity, so any loading or error value it already holds is delivered to the
     * observers as soon as they start.
     */
    private val viewModel: LoginViewModel by lazy { ViewModelProvider(requireActivity()).get(LoginViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.signin_fragment_sign_up_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val signButton = view.findViewById<View>(R.id.signButton)
        val progressBar = view.findViewById<View>(R.id.progressBar)
        val errorView = view.findViewById<TextView>(R.id.errorMsg)
        // Generated from the navigation arguments; fromBundle throws if a required argument is
        // absent.
        val args = SignUpResultFragmentArgs.fromBundle(requireArguments())

        // Each tap starts a new sign-in; repeated taps are held back only by the loading observer
        // disabling the button.
        signButton.setOnClickListener {
            viewModel.signIn(ConnectionSettings(
                    args.login,
                    args.password,
                    "",
                    "",
                    ""
            ))
        }

        viewModel.loading.observe(viewLifecycleOwner, ButtonStateObserver(progressBar, signButton))
        viewModel.errorText.observe(viewLifecycleOwner, ErrorTextObserver(errorView))
    }

    override fun initViews() {
        setLocalizedTextById(R.id.signUpResult, LocalizedString.signUp_success)
        setLocalizedTextById(R.id.signUpInfo, LocalizedString.signUp_infoAfterSuccess)
        setLocalizedTextById(R.id.signButton, LocalizedString.network_signIn)
    }

    private class ErrorTextObserver internal constructor(private val errorView: TextView) : Observer<String> {

        override fun onChanged(s: String?) {
            // Empty and null text are treated alike: the label is hidden with INVISIBLE and
            // cleared; otherwise it is shown with the message.
            s?.takeIf { it.isNotEmpty() }?.also {
                errorView.visibility = View.VISIBLE
                errorView.text = it
            } ?: also {
                errorView.visibility = View.INVISIBLE
                errorView.text = ""
            }
        }
    }


    private class ButtonStateObserver internal constructor(private val progressBar: View, private val signButton: View) : Observer<Boolean> {

        override fun onChanged(aBoolean: Boolean?) {
            // A null value changes nothing; true shows progress and disables the button, and false
            // reverses both.
            aBoolean?.also {
                if (it) {
                    progressBar.visibility = View.VISIBLE
                    signButton.isEnabled = false
                } else {
                    progressBar.visibility = View.INVISIBLE
                    signButton.isEnabled = true
                }
            }
        }
    }
}
