/*
 * Full-screen dialog that tells the user a newer app version exists and offers to open its store
 * page. onCreateView inflates the layout. onViewCreated then fills the two buttons, the header and
 * the info text with localized strings and wires the clicks. The lazy button lookups go through
 * requireView(), so they only work once the view exists.
 */
package app.license.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.ViewHelper
import app.ui.base.FullScreenDialogFragment
import eu.veltero.core.localization.LocalizedString
import eu.veltero.logger.Logger
import eu.veltero.maxielm.R

class OutdatedDialog : FullScreenDialogFragment() {
    /**
     * Resolved on first use through requireView(), which throws if read before onCreateView has
     * returned a view or after the view is destroyed.
     */
    private val updateButtonView by lazy { requireView().findViewById<View>(R.id.okButton) }
    private val notNowButtonView by lazy { requireView().findViewById<View>(R.id.cancelButton) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_app_outdated, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewHelper.setLocalizedText(updateButtonView, LocalizedString.button_update)
        ViewHelper.setLocalizedText(notNowButtonView, LocalizedString.button_notNow)
        ViewHelper.setLocalizedText(view.findViewById(R.id.headerText), LocalizedString.info_newVersionAvailable)
        ViewHelper.setLocalizedText(view.findViewById(R.id.infoText), LocalizedString.info_newVersionInfo)
        // When the store opens, the dialog stays open behind it. Only when no activity can handle
        // the intent is the failure logged and the dialog closed.
        updateButtonView.setOnClickListener {
            try {
                //Open google play directly
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")
                intent.setPackage("com.android.vending")
                startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                Logger.addError(Logger.Tag.App, "Failed to open google play")
                dismiss()
            }
        }
        notNowButtonView.setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun isFullScreen(): Boolean = true

    companion object {
        const val DEFAULT_PAGE = 0
    }
}
