/*
 * Sends a multipart/form-data POST to a path on the server URL and parses the reply as an
 * ElmResponse. The constructor opens the connection. Callers then add any number of fields and
 * files, each written straight into the body as a part opened by the boundary delimiter. They
 * finish with execute, which writes the closing delimiter, closes the body and reads the status.
 * Parts go out in call order, so nothing can be added after execute.
 */
package app.net.multipart;

import app.account.CoroutineUtils;
import app.media.export.ValueParseException;
import app.net.ProgressListener;
import app.elm.response.ElmResponse;

import eu.veltero.logger.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLConnection;

public class MultipartRequest {
    public final MultipartConnection connection;

    public MultipartRequest(String path) throws IOException {
        connection = new MultipartConnection(CoroutineUtils.getServerUrl() + "/" + path, "UTF-8");
        connection.writeHeader("Content-Type", "application/x-www-form-urlencoded");
        connection.writeHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0;Windows98;DigExt)");
    }

    public void addFile(
            String fieldName,
            File fileToSend,
            ProgressListener progressListener
    ) throws IOException {
        final String fileName = fileToSend.getName();
        connection.writer.append("--" + connection.boundary).append("\r\n");
        connection.writer.append("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"").append("\r\n");
        connection.writer.append("Content-Type: " + URLConnection.guessContentTypeFromName(fileName)).append("\r\n");
        connection.writer.append("Content-Transfer-Encoding: binary").append("\r\n");
        connection.writer.append("\r\n");
        // The writer must be flushed before raw bytes go to the output stream below, or buffered
        // part headers would land after the file content.
        connection.writer.flush();
        final long length = fileToSend.length();
        Logger.addLog(Logger.Tag.App, "Sending log(" + length + ")");
        final FileInputStream fileStream = new FileInputStream(fileToSend);
        final byte[] buffer = new byte[4096];
        long lastProgressTime = System.currentTimeMillis();
        long sent = 0L;
        int read;
        try {
            // File bytes bypass the writer and go straight to the stream in chunks of up to 4096
            // bytes.
            while ((read = fileStream.read(buffer)) != -1) {
                connection.output.write(buffer, 0, read);
                sent += read;
                final long now = System.currentTimeMillis();
                // Report progress at most every 16 ms
                if (now - lastProgressTime > 16L) {
                    // Progress is the fraction sent, e.g. 8192 of 16384 bytes reports 0.5; because
                    // of the 16 ms throttle, the final chunk may not be reported.
                    progressListener.onProgress((float) sent / length);
                    lastProgressTime = now;
                }
            }
            connection.output.flush();
        } finally {
            fileStream.close();
        }
        // This CRLF ends the part's content; the next delimiter follows it directly.
        connection.writer.append("\r\n");
        connection.writer.flush();
        Logger.addLog(Logger.Tag.App, "Send log: " + sent + "/" + length + ")");
    }

    /**
     * Writes one text part; the value is sent as given, with no encoding or escaping.
     */
    public void addField(String name, String value) {
        connection.writer.append("--" + connection.boundary).append("\r\n");
        connection.writer.append("Content-Disposition: form-data; name=\"" + name + "\"").append("\r\n");
        connection.writer.append("Content-Type: text/plain; charset=UTF-8").append("\r\n");
        connection.writer.append("\r\n");
        connection.writer.append(value).append("\r\n");
        connection.writer.flush();
    }

    public ElmResponse execute()
            throws ValueParseException, IOException {
        // The closing delimiter "--boundary--" must come last. Every part already ends with the
        // CRLF that starts the delimiter, so no further line break goes before it (one more would
        // become part of the last part's content).
        connection.writer.append("--" + connection.boundary + "--").append("\r\n");
        // Closing the writer also closes the output stream, which ends the body; getResponseCode
        // then sends the request and waits for the status.
        connection.writer.close();
        final int responseCode = connection.connection.getResponseCode();
        // Only 200 counts as success; any other status, including other 2xx codes, takes the error
        // path.
        if (responseCode == 200) {
            final InputStream inputStream = connection.connection.getInputStream();
            final BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(inputStream)
            );
            final StringBuilder responseBuilder = new StringBuilder();
            String line;
            try {
                while ((line = bufferedReader.readLine()) != null) {
                    responseBuilder.append(line);
                }
            } finally {
                bufferedReader.close();
            }
            final String response = responseBuilder.toString();
            connection.connection.disconnect();
            return new ElmResponse(response);
        }
        // The error stream can be null when the server sends no body, so an empty byte stream is
        // read instead and the logged response is empty.
        final InputStream errorStream = connection.connection.getErrorStream();
        final BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(errorStream != null ? errorStream : new ByteArrayInputStream(new byte[0]))
        );
        final StringBuilder responseBuilder = new StringBuilder();
        String line;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                responseBuilder.append(line);
            }
        } finally {
            bufferedReader.close();
        }
        final String response = responseBuilder.toString();
        final Logger.Tag tag = Logger.Tag.Core;
        Logger.addWarning(tag, "Server returned non-OK status: " + responseCode);
        Logger.addWarning(tag, "response: \n" + response);
        // The error body is only logged; the thrown exception carries just the status code.
        throw new IOException("Server returned non-OK status: " + responseCode);
    }
}
