package app.ui.featureinfo;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.account.CoroutineUtils;

/**
 * Client of the info text's WebView: the text is drawn white on the dialog's dark background once
 * the page has loaded, and links open in the browser instead of inside the dialog.
 */
public final class FeatureInfoWebViewClient extends WebViewClient {

	public final FeatureInfoDialog dialog;

	public FeatureInfoWebViewClient(FeatureInfoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The body exists only once the page is loaded, so the colour is set here.
		view.loadUrl("javascript:document.body.style.color=\"white\";");
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		Context context = dialog.getContext();
		if (context == null) {
			return true;
		}
		CoroutineUtils.openUrl(context, request.getUrl().toString());
		return true;
	}
}
