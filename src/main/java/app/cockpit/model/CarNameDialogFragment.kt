/*
 * Full-screen dialog where the user types a car name, which is prefilled from and written back to
 * the result screen's shared view model. onViewCreated binds the views, the Done/Enter key and the
 * two buttons; each of these ends in submitName or dismiss. onResume then posts
 * NameFieldFocusRunnable, which relies on nameEditText having been bound by then. The OK button
 * stays enabled only while the field holds text.
 */
package app.cockpit.model

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.ui.ViewHelper
import app.ui.base.FullScreenDialogFragment
import eu.veltero.maxielm.R

/**
 * Full-screen dialog whose entered name goes into the result screen's PerformanceResultViewModel.
 */
class CarNameDialogFragment : FullScreenDialogFragment() {

    /**
     * Scoped to the result screen that shows this dialog, so the name is shared with it and
     * outlives this dialog.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireParentFragment()).get(PerformanceResultViewModel::class.java)
    }
    internal lateinit var nameEditText: EditText
    private lateinit var okButton: View
    private lateinit var cancelButton: View

    // Stores the entered name and closes the dialog, ignoring an empty input
    internal fun submitName() {
        if (nameEditText.text.isNotEmpty()) {
            viewModel.message.value = nameEditText.text.toString()
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Posted with a 50 ms delay rather than run at once, so focusing and raising the keyboard
        // happen after the current work on the view's message queue.
        nameEditText.postDelayed(NameFieldFocusRunnable(this), 50L)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        nameEditText = view.findViewById(R.id.nameEditText) as EditText
        okButton = view.findViewById(R.id.okButton)
        cancelButton = view.findViewById(R.id.cancelButton)

        // Prefills only on first creation; after a recreation the field keeps the text it restored
        // itself instead of being overwritten.
        if (savedInstanceState == null) {
            viewModel.message.value?.also { nameEditText.setText(it) }
        }
        nameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE)
        // Sets the initial state here, since the watcher below only reacts to later edits.
        okButton.isEnabled = nameEditText.text.isNotEmpty()
        ViewHelper.setText(view.findViewById(R.id.carNameLabel), "Car name")
        okButton.setOnClickListener(OnButtonClickListener(0, this))
        cancelButton.setOnClickListener(OnButtonClickListener(1, this))
        nameEditText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                okButton.isEnabled = s.isNotEmpty()
            }

            override fun afterTextChanged(s: Editable) = Unit
        })
        nameEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {

            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Either a hardware Enter key or the IME Done action submits; returning false
                // leaves the event unconsumed.
                if ((event?.keyCode == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    submitName()
                }
                return false
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun isFullScreen() = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_car_name, container, false)
    }

    /**
     * Index 0 submits the name and 1 dismisses the dialog; any other index does nothing.
     */
    class OnButtonClickListener(val index: Int, private val fragment: CarNameDialogFragment) : View.OnClickListener {

        override fun onClick(v: View?) {
            when (index) {
                0 -> fragment.submitName()
                1 -> fragment.dismiss()
            }
        }
    }
}
