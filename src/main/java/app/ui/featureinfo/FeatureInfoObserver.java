/*
 * Renders the dialog's info text each time it changes. null shows the progress bar, and an empty
 * string shows a not-found message. Any other text is split into lines, and its fourth part is
 * Base64-decoded to UTF-8 HTML, which is shown in a new WebView added to the dialog's container.
 */
package app.ui.featureinfo;

import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.core.TextResources;

import eu.veltero.core.localization.LocalizedString;

import androidx.lifecycle.Observer;

import java.nio.charset.StandardCharsets;

public final class FeatureInfoObserver implements Observer<String> {

	public final FeatureInfoDialog dialog;

	public FeatureInfoObserver(FeatureInfoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onChanged(String o) {
		String infoText = (String) o;
		if (infoText == null) {
			dialog.progressBar.setVisibility(View.VISIBLE);
		} else {
			dialog.progressBar.setVisibility(View.GONE);
			if (!infoText.isEmpty()) {
				// The fourth line holds the Base64-encoded HTML
				String[] parts = infoText.split("\n", 4);
				if (parts.length < 4) {
					throw new RuntimeException("Failed to decode info");
				}

				// Flag 0 is Base64.DEFAULT.
				byte[] htmlValue = Base64.decode(parts[3], 0);

				String htmlText = new String(htmlValue, StandardCharsets.UTF_8);
				WebView webView = new WebView(dialog.getContext());
				webView.setBackgroundColor(Color.TRANSPARENT);
				WebSettings webSettings = webView.getSettings();
				webSettings.setJavaScriptEnabled(true);

				FeatureInfoWebViewClient webViewClient = new FeatureInfoWebViewClient(dialog);
				// The client receives the dialog, so page events can update it.
				webView.setWebViewClient(webViewClient);
				webView.loadUrl("javascript:document.body.style.color=\"white\";");
				webView.loadDataWithBaseURL(null, htmlText, "text/html", "utf-8", null);
				// Each non-empty value adds another WebView to the container. Nothing removes the
				// earlier ones.
				dialog.container.addView(webView);
			} else {
				dialog.errorText.setText(TextResources.getString(LocalizedString.ecu_textNotFound));
				dialog.errorText.setVisibility(View.VISIBLE);
			}
		}
	}
}
