/*
 * Full-screen dialog that asks for a name and starts saving the chart under it. The view model
 * comes from the parent fragment, so this dialog must be shown as a child of the chart fragment.
 * The save click cancels any running send job and launches a new one in the view model's scope, so
 * the work outlives the dialog. It then closes this dialog and opens the progress dialog.
 */
package app.ui.chart

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.ui.ViewHelper
import app.ui.base.FullScreenDialogFragment
import eu.veltero.core.localization.LocalizedString
import eu.veltero.maxielm.R
import kotlinx.coroutines.launch

class ChartSaveDialog : FullScreenDialogFragment() {
    private lateinit var saveButton: View
    private lateinit var cancelButton: View
    private lateinit var nameEditText: EditText
    /**
     * Lazy, so the parent fragment's view model is looked up only when Save is first clicked.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireParentFragment()).get(LiveParametersChartViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_save_chart, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        saveButton = view.findViewById(R.id.saveButton)
        cancelButton = view.findViewById(R.id.cancelButton)
        nameEditText = view.findViewById(R.id.nameEditText)

        // Starts disabled because the name field starts empty; the text watcher below enables it
        // once at least one character is entered.
        saveButton.isEnabled = false

        ViewHelper.setLocalizedText(saveButton, LocalizedString.button_save)
        ViewHelper.setLocalizedText(cancelButton, LocalizedString.button_cancel)
        ViewHelper.setLocalizedText(view.findViewById(R.id.headerText), LocalizedString.chart_saveTitle)
        ViewHelper.setLocalizedText(view.findViewById(R.id.nameLabel), LocalizedString.chart_description)
        cancelButton.setOnClickListener { dismiss() }
        saveButton.setOnClickListener {
            val model = viewModel
            val name = nameEditText.text.toString()
            // a new save replaces one that is still running
            model.sendJob?.cancel(null)
            // The job is stored on the view model so the next save can cancel it before starting
            // its own.
            model.sendJob = model.viewModelScope.launch { model.sendData(name) }
            dismiss()
            // Shown through the chart fragment's child manager because this dialog is already
            // dismissed, so that it shares the chart fragment's view model; requireParentFragment()
            // throws if there is no parent fragment.
            SendChartDataDialog().show(requireParentFragment().childFragmentManager, null)
        }
        nameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Re-evaluated on every edit, so clearing the field disables Save again.
                saveButton.isEnabled = !s.isNullOrEmpty()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun isFullScreen(): Boolean = true

}
