/*
 * Full-screen dialog that names the cockpit loaded by the host screen and saves it as a permanent
 * cockpit. The view model comes from the parent fragment. The name field is prefilled from a
 * template using the cockpit id, and the save button is disabled while the field is empty. Saving
 * passes updateCockpit a cockpit with the same id, the typed name and isTemp false, then shows a
 * toast and closes.
 */
package app.cockpit.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.cockpit.model2.CustomCockpit
import app.core.TextResources
import app.ui.ViewHelper
import app.ui.base.FullScreenDialogFragment
import eu.veltero.core.localization.LocalizedString
import eu.veltero.maxielm.R
import kotlinx.coroutines.launch

class SaveCockpitDialog : FullScreenDialogFragment() {

    /**
     * Scoped to the cockpit fragment that shows this dialog, so this dialog shares the cockpit that
     * the host screen loaded.
     */
    private val viewModel: CustomCockpitViewModel by lazy {
        ViewModelProvider(requireParentFragment()).get(CustomCockpitViewModel::class.java)
    }
    /**
     * Looked up on first use and cached; that use must come after the view exists, because
     * requireView throws otherwise.
     */
    private val saveButton by lazy {
        requireView().findViewById<View>(R.id.saveButton)
    }
    private val cancelButton by lazy {
        requireView().findViewById<View>(R.id.cancelButton)
    }
    private val nameEditText by lazy {
        requireView().findViewById<EditText>(R.id.nameEditText)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_save_custom_cockpit, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewHelper.setLocalizedText(saveButton, LocalizedString.button_save)
        ViewHelper.setLocalizedText(view.findViewById<View>(R.id.headerText), LocalizedString.cockpit_saveCockpit)
        ViewHelper.setLocalizedText(view.findViewById<View>(R.id.cockpitNameTextView), LocalizedString.cockpit_name)
        saveButton.setOnClickListener {
            val name = nameEditText.text.toString()
            // With no cockpit loaded nothing is saved, yet the toast and dismiss below still run.
            viewModel.cockpit.value?.let { cockpit ->
                viewModel.viewModelScope.launch {
                    // Launched in the view model's scope, so the write belongs to the parent
                    // fragment's view model rather than to this dialog being dismissed.
                    viewModel.repository.updateCockpit(CustomCockpit(
                        id = cockpit.id,
                        isTemp = false,
                        name = name,
                        parameters = cockpit.parameters,
                        ecuId = cockpit.ecuId
                    ))
                }
            }
            // Shown right away, before the launched write has finished.
            Toast.makeText(requireContext(), TextResources.getString(LocalizedString.cockpit_savedInfo), Toast.LENGTH_LONG).show()
            dismiss()
        }
        cancelButton.setOnClickListener {
            dismiss()
        }
        // Set before the watcher below is added, so this prefill does not change the button's
        // enabled state.
        nameEditText.setText(viewModel.cockpit.value?.let {
            LocalizedString.cockpit_nameTemplate.format(it.id)
        }?:"")
        nameEditText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                saveButton.isEnabled = s.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {}
        })
    }

    override fun isFullScreen(): Boolean = true

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
