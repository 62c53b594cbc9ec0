/*
 * Shows the progress and outcome of a chart upload in a full-screen dialog. It observes state on
 * the parent fragment's LiveParametersChartViewModel. Uploading shows the progress bar. Succeeded
 * or Failed shows a message and the OK button. Cancelled dismisses the dialog. OK does not dismiss
 * directly; it sets state to Cancelled, and the observer then closes the dialog. A back press
 * during an upload cancels the view model's sendJob and shows a toast.
 */
package app.ui.chart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.account.CoroutineUtils
import app.ui.setLocalizedText
import app.ui.base.FullScreenDialogFragment
import eu.veltero.core.localization.LocalizedString
import eu.veltero.maxielm.R

@Suppress("DEPRECATION")
class SendChartDataDialog : FullScreenDialogFragment() {

    /**
     * Scoped to the parent (chart) fragment, so this dialog shares its view model and sees the
     * upload that the chart fragment's view model runs.
     */
    private val viewModel by lazy {
        // requireParentFragment throws unless the dialog is shown through a fragment's child
        // fragment manager.
        ViewModelProvider(requireParentFragment())[LiveParametersChartViewModel::class.java]
    }

    private lateinit var okButton: View

    private lateinit var resultText: TextView

    private lateinit var progressBar: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_send_chart_data, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        okButton = view.findViewById(R.id.okButton)
        resultText = view.findViewById(R.id.resultText)
        progressBar = view.findViewById(R.id.progressBar)

        okButton.setLocalizedText(LocalizedString.button_ok)
        view.findViewById<View>(R.id.headerText)
            .setLocalizedText(LocalizedString.liveParameters_saving)

        // LiveData delivers its current value on subscription, so a recreated view renders the
        // present upload state at once. Tying the observer to viewLifecycleOwner stops updates to
        // views after onDestroyView.
        viewModel.state.observe(viewLifecycleOwner) {
            when {
                it == null -> {}
                // Reached from the OK button and from an export that returns Cancelled.
                it == UploadState.Cancelled -> dismiss()
                it == UploadState.Uploading -> {
                    okButton.visibility = View.INVISIBLE
                    resultText.visibility = View.INVISIBLE
                    progressBar.visibility = View.VISIBLE
                }
                else -> {
                    okButton.visibility = View.VISIBLE
                    resultText.visibility = View.VISIBLE
                    progressBar.visibility = View.INVISIBLE
                    // Failed is the only other state that reaches this branch.
                    if (it == UploadState.Succeeded) {
                        resultText.setLocalizedText(LocalizedString.liveParameters_saveSuccess)
                    } else {
                        resultText.setLocalizedText(LocalizedString.liveParameters_saveFailed)
                    }
                }
            }
        }

        okButton.setOnClickListener {
            // State stays Cancelled afterwards, so a dialog observing this view model later
            // dismisses itself at once until sendData sets Uploading again.
            viewModel.state.value = UploadState.Cancelled
        }
    }

    override fun isBackPressEnabled(): Boolean {
        // While uploading, a back press cancels sendJob, shows a toast and returns false; in every
        // other state it returns true.
        return if (viewModel.state.value == UploadState.Uploading) {
            viewModel.sendJob?.cancel()
            CoroutineUtils.showToast(requireContext(), LocalizedString.ecu_cancelling)
            false
        } else {
            true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    companion object {
        private const val defaultFlag = 0
    }
}
