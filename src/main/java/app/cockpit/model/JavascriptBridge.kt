/*
 * Lets the result page's JavaScript open the car name dialog; the call is posted to the WebView so
 * the dialog is shown from the UI thread.
 */
package app.cockpit.model

import android.webkit.JavascriptInterface
import eu.veltero.cockpit.fragments.sport.performanceresult.PerformanceResultFragment

internal class JavascriptBridge(val fragment: PerformanceResultFragment) {

    @JavascriptInterface
    fun onEnterNameClicked() {
        fragment.webView.post { CarNameDialogFragment().show(fragment.childFragmentManager, null) }
    }
}
