/*
 * Asks whether the user has an interface and moves through the navigation graph based on the
 * answer: yes leads to interface sign-in, no to the sign-in options. Both buttons share one
 * listener class. Each instance is told apart by an integer choice and reads the NavController
 * from the fragment at click time.
 */
package eu.veltero.ui.launch.account.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavController
import androidx.navigation.Navigation
import app.ui.base.BaseTitledFragment
import eu.veltero.core.localization.LocalizedString
import eu.veltero.maxielm.R

class InterfaceQuestionFragment : BaseTitledFragment() {
    private lateinit var yesButton: View
    private lateinit var noButton: View
    private lateinit var navigation: NavController

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.singin_fragment_interface_question, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        yesButton = view.findViewById(R.id.yesButton)
        noButton = view.findViewById(R.id.noButton)
        // Must be set before any click, since the listener reads this lateinit field;
        // findNavController throws if the view is not inside a navigation host.
        navigation = Navigation.findNavController(view)

        yesButton.setOnClickListener(ChoiceClickListener(ChoiceClickListener.YES, this))
        noButton.setOnClickListener(ChoiceClickListener(ChoiceClickListener.NO, this))
    }

    override fun initViews() {
        setLocalizedTextById(R.id.yesButton, LocalizedString.button_yes)
        setLocalizedTextById(R.id.noButton, LocalizedString.button_no)
        setLocalizedTextById(R.id.questionTextView, LocalizedString.signUp_doYouHaveInterface)
    }

    /**
     * Holds the fragment rather than the controller, so it uses whatever navigation is set when
     * the click happens.
     */
    private class ChoiceClickListener(private val choice: Int, private val fragment: InterfaceQuestionFragment) : View.OnClickListener {

        override fun onClick(v: View) {
            // Only YES and NO are passed in this class; any other value throws
            // IllegalStateException.
            when (choice) {
                YES -> fragment.navigation.navigate(R.id.action_accountQuestionFragment_to_interfaceSignInFragment, null)
                NO -> fragment.navigation.navigate(R.id.action_accountQuestionFragment_to_signInOptionsFragment, null)
                else -> throw IllegalStateException()
            }
        }

        companion object {
            const val YES = 0
            const val NO = 1
        }
    }
}
