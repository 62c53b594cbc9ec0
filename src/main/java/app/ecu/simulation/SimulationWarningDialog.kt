/*
 * Shows a full-screen warning that ECU simulation is enabled and lets the user continue or cancel.
 * On Continue it passes the selected ECU, read from the fragment arguments, to the hosting
 * context's FindEngineCallback and closes; on Cancel it only closes. The callback is bound in
 * onAttach and cleared in onDetach, so a click reaches the host only while the dialog is attached.
 * Both buttons share one nested listener class, told apart by an index, which reads the dialog's
 * private fields directly.
 */
package app.ecu.simulation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ecu.listeners.select.FindEngineCallback
import app.ui.setLocalizedText
import app.ui.setLocalizedTextById
import app.ui.base.FullScreenDialogFragment
import eu.veltero.core.ecu.EcuInfo
import eu.veltero.core.localization.LocalizedString
import eu.veltero.maxielm.R

@Suppress("DEPRECATION")
class SimulationWarningDialog : FullScreenDialogFragment() {

    /**
     * Resolved on first use, which is the Continue click. requireArguments throws if the dialog
     * was created without an arguments bundle, and the cast fails if "arg_selected_ecu" holds no
     * EcuInfo.
     */
    private val ecuInfo by lazy {
        requireArguments().getSerializable("arg_selected_ecu") as EcuInfo
    }

    /**
     * The safe call in onClick means a click after onDetach skips the callback and still
     * dismisses.
     */
    private var priroTixListener: FindEngineCallback? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_simulation_warning, container, false)
        return view
    }

    override fun onDetach() {
        super.onDetach()
        priroTixListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setLocalizedTextById(R.id.titleText, LocalizedString.ecu_simulationEnabledTitle)
        view.setLocalizedTextById(R.id.contentText, LocalizedString.ecu_simulationEnabledContent)

        view.findViewById<View>(R.id.okButton)
            .setLocalizedText(LocalizedString.button_continue)

        view.findViewById<View>(R.id.cancelButton)
            .setLocalizedText(LocalizedString.button_cancel)

        val okButton: View = view.findViewById(R.id.okButton)
        val cancelButton: View = view.findViewById(R.id.cancelButton)

        // Index 0 selects the continue branch and index 1 the cancel branch in
        // ButtonClickListener.onClick.
        okButton.setOnClickListener(ButtonClickListener(0, this))
        cancelButton.setOnClickListener(ButtonClickListener(1, this))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Attaching to a context that does not implement FindEngineCallback fails at once with a
        // RuntimeException, not later on click.
        priroTixListener = context as? FindEngineCallback
            ?: throw RuntimeException("$context must implement IPriroTixListener")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    // index 0 handles the OK button, index 1 the cancel button
    private class ButtonClickListener(
        private val index: Int,
        private val dialog: SimulationWarningDialog
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            when (index) {
                0 -> {
                    // Continue connects to the ECU with logging off and no saved car (-1).
                    dialog.priroTixListener?.onEngineFound(
                        dialog.ecuInfo,
                        false,
                        -1
                    )
                    // Dismissal follows the callback, so the host receives the ECU before the
                    // dialog closes.
                    dialog.dismiss()
                }

                1 -> {
                    dialog.dismiss()
                }

                else -> {
                    // Only indexes 0 and 1 are created in onViewCreated, so this branch is not
                    // reached from there.
                    throw NullPointerException()
                }
            }
        }
    }
}
