/*
 * Opens an HTTPS multipart/form-data POST connection and exposes its output stream and a text
 * writer over it for writing the body.
 */
package app.net.multipart;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class MultipartConnection {
    public final String boundary;

    public MultipartConnection(String url, String charset) throws IOException {
        // The boundary text comes from the clock, e.g. 12345 ms gives "===12345===".
        String boundaryStr = "===" + System.currentTimeMillis() + "===";
        boundary = boundaryStr;
        connection = (HttpsURLConnection) new URL(url).openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestProperty(
                "Content-Type",
                "multipart/form-data; boundary=" + boundaryStr
        );
        // The request properties must be set before this call, which opens the connection; the
        // cast above throws ClassCastException for a non-HTTPS URL.
        output = connection.getOutputStream();
        writer = new PrintWriter(
                new OutputStreamWriter(output, charset),
                true
        );
    }

    public HttpsURLConnection connection;
    public OutputStream output;
    public PrintWriter writer;

    // Writes a "name: value" line into the request body
    public void writeHeader(String name, String value) {
        writer.append(name + ": " + value).append("\r\n");
        // PrintWriter autoflush fires only for println, printf and format, so append needs this
        // explicit flush.
        writer.flush();
    }
}
