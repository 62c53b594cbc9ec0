/*
 * Uploads a CSV chart file, with the account token and a description, as a multipart request to
 * profile/device_chart_data/. An Ok reply gives a success Outcome. Any other code is thrown and,
 * like every error, is logged by onFailure and turned into a generic failure.
 */
package app.account.network;

import android.content.Context;

import app.media.export.ValueParseException;
import app.net.HttpStatusException;
import app.elm.response.ElmResponse;
import app.elm.response.ResultCode;
import app.net.multipart.MultipartRequest;
import app.repository.Outcome;

import eu.veltero.logger.Logger;

import java.io.File;
import java.io.IOException;

import static eu.veltero.core.localization.LocalizedString.network_unknownError;

public class SendChartTask extends NetworkTask {

    public final String token;
    public final File csvFile;
    public final String description;

    public SendChartTask(Context context, String token, File csvFile, String description) {
        this.token = token;
        this.csvFile = csvFile;
        this.description = description;
    }

    @Override
    public Object onFailure(Exception e) {
        Logger.addError(Logger.Tag.Debug, "Failed to send chart", e);
        return Outcome.failure(network_unknownError);
    }

    @Override
    public Object run() throws HttpStatusException, ValueParseException, IOException {
        MultipartRequest request = new MultipartRequest("profile/device_chart_data/");

        request.addField("token", token);
        request.addField("description", description);
        // A no-op listener is passed, so this upload reports no progress.
        request.addFile("csv", csvFile, NoOpProgressListener.INSTANCE);

        ElmResponse response = request.execute();

        ResultCode resultCode = response.resultCode;
        if (resultCode == ResultCode.Ok) {
            return Outcome.success(null);
        } else {
            // Throwing routes the server reply into onFailure, where it is logged with the
            // response text.
            throw new HttpStatusException(response.toString());
        }
    }
}
