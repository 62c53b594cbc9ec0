/*
 * Builds a form-encoded POST to a path on the server URL from CoroutineUtils and turns the reply
 * into an ElmResponse. Callers add parameters with addParam, which collects them in the HttpPoster
 * body, then call execute once. execute posts, reads the whole reply as text and hands it to
 * ElmResponse for JSON parsing.
 */
package app.elm.response;

import app.account.CoroutineUtils;
import app.media.export.ValueParseException;
import app.net.HttpPoster;
import app.net.HttpStatusException;

import eu.veltero.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ElmRequest {
    public final HttpPoster request;

    public ElmRequest(String path) {
        request = new HttpPoster(CoroutineUtils.getServerUrl(), path);
    }

    // Appends a url-encoded "name=value" pair to the request body
    public void addParam(String name, String value)
            throws UnsupportedEncodingException {
        // The separator goes only between pairs, so the first pair has no leading ampersand.
        if (request.body.length() > 0) {
            request.body.append("&");
        }
        request.body.append(name);
        request.body.append("=");
        // Only the value is encoded; the name is appended as given.
        request.body.append(URLEncoder.encode(value, "UTF-8"));
    }

    public ElmResponse execute()
            throws HttpStatusException, ValueParseException, IOException {
        final InputStream inputStream = request
                .post()
                .getInputStream();
        final BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(inputStream)
        );
        final StringBuilder responseBuilder = new StringBuilder();
        String line;
        try {
            // readLine strips line terminators, so the lines are joined with nothing between them.
            while ((line = bufferedReader.readLine()) != null) {
                responseBuilder.append(line);
            }
        } finally {
            bufferedReader.close();
        }
        final String response = responseBuilder.toString();
        Logger.addLog(Logger.Tag.Debug, "MaxiElmRequest, response: " + response);
        return new ElmResponse(response);
    }
}
