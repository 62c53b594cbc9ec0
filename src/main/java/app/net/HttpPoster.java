/*
 * Sends the accumulated body as a form-encoded HTTPS POST and returns the open connection for the
 * caller to read. Callers append to body before post, which does not clear it. Status codes 400 to
 * 599 become an HttpStatusException carrying the code and the error body.
 */
package app.net;

import eu.veltero.logger.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class HttpPoster {
    public StringBuilder body;
    public final String url;

    public HttpPoster(String url) {
        this.url = url;
        this.body = new StringBuilder();
    }

    /**
     * Joins base and statement with one slash, e.g. "a/b" and "c" give "a/b/c".
     */
    public HttpPoster(String base, String statement) {
        this.url = base + "/" + statement;
        this.body = new StringBuilder();
    }

    public HttpURLConnection post() throws HttpStatusException, IOException {
        String urlParameters = body.toString();
        Logger.addLog(Logger.Tag.Network, "Making request: " + this.url);
        URL url = new URL(this.url);
        // The cast needs an https URL; a plain http URL yields another connection class and the
        // cast throws ClassCastException.
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        conn.setRequestMethod("POST");
        conn.setSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
        // This counts chars, which matches the bytes sent only while the body is ASCII, since
        // writeBytes keeps the low byte of each char.
        conn.setRequestProperty("Content-length", String.valueOf(urlParameters.length()));
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0;Windows98;DigExt)");
        conn.setDoOutput(true);
        conn.setDoInput(true);

        DataOutputStream output = new DataOutputStream(conn.getOutputStream());
        output.writeBytes(urlParameters);
        output.close();

        // getResponseCode blocks until the status line has arrived.
        int responseCode = conn.getResponseCode();
        if (responseCode >= 400 && responseCode < 600) {
            Logger.addLog(Logger.Tag.Network, "Server error, response code: " + responseCode);
            InputStream inputStream = conn.getErrorStream();
            // Without an error stream, the message holds only the status part.
            if (inputStream == null) {
                throw new HttpStatusException("Status: " + responseCode + "\nResponse:\n");
            }
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder responseBuilder = new StringBuilder();
            String line;
            try {
                // Lines are joined without separators, so a multi-line error body becomes one line
                // in the message.
                while ((line = bufferedReader.readLine()) != null) {
                    responseBuilder.append(line);
                }
            } finally {
                bufferedReader.close();
            }
            String responseBody = responseBuilder.toString();
            throw new HttpStatusException("Status: " + responseCode + "\nResponse:\n" + responseBody);
        }
        return conn;
    }
}
