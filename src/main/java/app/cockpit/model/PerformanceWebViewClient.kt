/*
 * When the result page finishes loading, the fragment's performanceData is turned into JSON with
 * Gson and passed to the page's initializeGraph through a javascript: URL. The WebView and buttons
 * are then shown: the WebView fades in over one second while the progress bar fades out and is
 * hidden.
 */
package app.cockpit.model

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.gson.Gson
import eu.veltero.cockpit.fragments.sport.performanceresult.PerformanceResultFragment
import eu.veltero.logger.Logger

internal class PerformanceWebViewClient(val fragment: PerformanceResultFragment, someTimestamp: Long) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        // Detaches this client so that later page-finished events do not run the initialization
        // again.
        fragment.webView.webViewClient = null
        val json = Gson().toJson(fragment.performanceData)
        Logger.addLog(Logger.Tag.App, "Json: $json")
        fragment.webView.loadUrl("javascript:initializeGraph($json)")
        fragment.webView.visibility = View.VISIBLE
        fragment.buttonContainer.visibility = View.VISIBLE
        fragment.webView.alpha = 0f
        fragment.webView.animate().alpha(1f).duration = 1000
        fragment.progressBar.animate().alpha(0f).setDuration(1000).setListener(object : AnimatorListenerAdapter() {

            override fun onAnimationEnd(animation: Animator) {
                fragment.progressBar.visibility = View.INVISIBLE
            }
        })
    }
}
