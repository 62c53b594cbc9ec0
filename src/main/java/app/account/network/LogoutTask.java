/*
 * Deactivates the session token on the server and, when the server confirms or already treats the
 * token as inactive, clears the local session, which also removes the stored license. run posts a
 * form body, reads the whole reply into one string and parses it as an ElmResponse; onFailure maps
 * errors to localized failure outcomes.
 */
package app.account.network;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import app.account.AccountSession;
import app.account.CoroutineUtils;
import app.net.HttpPoster;
import app.net.HttpStatusException;
import app.elm.response.ElmResponse;
import app.elm.response.ResultCode;
import app.media.export.ValueParseException;
import app.repository.Outcome;

public class LogoutTask extends NetworkTask<Outcome<Void>> {
    public final AccountSession session;

    public LogoutTask(AccountSession session2) {
        this.session = session2;
    }

    @Override
    public Outcome<Void> onFailure(Exception error) {
        // Network errors are tested first, then HttpStatusException; the RuntimeException getToken
        // throws for an empty token falls through to unknownError.
        if (isNetworkError(error)) {
            return Outcome.failure(LocalizedString.network_noInternet);
        }
        if (error instanceof HttpStatusException) {
            Logger.addError(Logger.Tag.Core, "Failed to logout", error);
            return Outcome.failure(LocalizedString.network_serverError);
        }
        Logger.addError(Logger.Tag.Core, "Failed to logout", error);
        return Outcome.failure(LocalizedString.network_unknownError);
    }

    @Override
    public Outcome<Void> run() throws HttpStatusException, ValueParseException, IOException {
        HttpPoster httpPoster = new HttpPoster(CoroutineUtils.getServerUrl(), "profile/device_token_deactivate/");
        String token2 = this.session.getToken();
        // Adds a separator only if the poster's body already holds parameters.
        if (httpPoster.body.length() > 0) {
            httpPoster.body.append("&");
        }
        httpPoster.body.append("token");
        httpPoster.body.append("=");
        // URL-encoded as UTF-8 so characters like '&' or '=' in the token cannot split the
        // parameter.
        httpPoster.body.append(URLEncoder.encode(token2, "UTF-8"));
        InputStream inputStream = httpPoster.post().getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder responseBuilder = new StringBuilder();
        // Lines are joined without newlines; the reader is closed in finally even if reading
        // fails.
        try {
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                responseBuilder.append(line);
            }
        } finally {
            reader.close();
        }
        String response = responseBuilder.toString();
        Logger.addLog(Logger.Tag.Debug, "MaxiElmRequest, response: " + response);
        ElmResponse elmResponse = new ElmResponse(response);
        ResultCode resultCode = elmResponse.resultCode;
        // TokenNotActive also counts as success: the token is already unusable, so local state is
        // cleared either way.
        if (resultCode == ResultCode.Ok || resultCode == ResultCode.TokenNotActive) {
            this.session.username = "";
            this.session.token = "";
            this.session.save();
            return Outcome.success(null);
        }
        // Any other code becomes HttpStatusException, which onFailure reports as a server error.
        throw new HttpStatusException(elmResponse.toString());
    }
}
