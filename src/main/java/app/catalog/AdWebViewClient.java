package app.catalog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import eu.veltero.logger.Logger;

/**
 * Client of the menu's ad banner. The banner stays INVISIBLE until its page has finished loading,
 * and a link tapped in the ad opens in the browser rather than inside the banner.
 *
 * Every request of the banner (the ad page and anything it asks for) is answered here with a
 * plain local page, so the banner fetches nothing from outside.
 */
public class AdWebViewClient extends WebViewClient {

    /** The stand-in page: an empty, transparent banner. */
    public static final String STAND_IN_PAGE =
            "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head>"
                    + "<body style=\"margin:0;background:transparent\"></body></html>";

    public final Label ad;
    public final WebView banner;

    public AdWebViewClient(Label ad, WebView banner) {
        this.ad = ad;
        this.banner = banner;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return new WebResourceResponse("text/html", "utf-8",
                new ByteArrayInputStream(STAND_IN_PAGE.getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
        try {
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.addError(Logger.Tag.App, "No activity to open ad link " + request.getUrl());
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        banner.setVisibility(View.VISIBLE);
    }
}
