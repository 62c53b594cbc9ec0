/*
 * Trades the session token for a short token by posting it to profile/token_for_url_login/ and
 * returns a LicenseVerification. Success carries the short token in details, and LoggedOut is
 * returned when the server says the token is not active. onFailure returns a Failed result with a
 * localized message for every thrown error.
 */
package app.account.network;

import app.core.TextResources;
import app.account.CoroutineUtils;
import app.license.response.LicenseVerification;
import app.media.export.ValueParseException;
import app.net.HttpPoster;
import app.net.HttpStatusException;
import app.elm.response.ElmResponse;
import app.elm.response.ResultCode;

import eu.veltero.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import static eu.veltero.core.localization.LocalizedString.network_noInternet;
import static eu.veltero.core.localization.LocalizedString.network_unknownError;

public class FetchShortTokenTask extends NetworkTask {

    public final String token;

    public FetchShortTokenTask(String token) {
        this.token = token;
    }

    @Override
    public Object onFailure(Exception e) {
        // The message is resolved to text here, so it uses the language selected when the failure
        // is handled.
        LicenseVerification.Outcome outcome = LicenseVerification.Outcome.Failed;
        String errorMessage;
        if (isNetworkError(e)) {
            errorMessage = TextResources.getString(network_noInternet);
        } else {
            Logger.addError(Logger.Tag.Network, "Failed to get short token", e);
            errorMessage = TextResources.getString(network_unknownError);
        }
        LicenseVerification verification = new LicenseVerification(outcome);
        verification.errorMessage = errorMessage;
        return verification;
    }

    @Override
    public Object run()  throws HttpStatusException, ValueParseException, IOException {
        HttpPoster poster = new HttpPoster(CoroutineUtils.getServerUrl(), "profile/token_for_url_login/");

        // Adds the separator only when the poster already holds parameters, so the body never
        // starts with '&'.
        if (poster.body.length() > 0) {
            poster.body.append("&");
        }
        poster.body.append("token");
        poster.body.append("=");
        // UTF-8 URL encoding keeps characters such as '&' or '=' in the token from splitting the
        // form field.
        poster.body.append(URLEncoder.encode(token, "UTF-8"));
        InputStream inputStream = poster.post().getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder response = new StringBuilder();
        try {
            String readLine;
            while ((readLine = reader.readLine()) != null) response.append(readLine);
        } finally {
            reader.close();
        }

        String responseStr = response.toString();
        Logger.addLog(Logger.Tag.Debug, "MaxiElmRequest, response length: " + responseStr.length());

        ElmResponse elmResponse = new ElmResponse(responseStr);
        // An inactive token is returned as a result rather than thrown, so it never reaches
        // onFailure.
        if (elmResponse.resultCode == ResultCode.TokenNotActive) {
            return new LicenseVerification(LicenseVerification.Outcome.LoggedOut);
        }

        // Any code other than Ok goes through onFailure and ends as a Failed result with the
        // unknown-error message.
        if (elmResponse.resultCode != ResultCode.Ok) throw new HttpStatusException("Response: " + elmResponse.raw);
        String shortToken = elmResponse.getString("token");

        LicenseVerification verification = new LicenseVerification(LicenseVerification.Outcome.Success);
        verification.details = shortToken;
        return verification;
    }
}
