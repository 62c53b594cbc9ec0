/*
 * Asks the server where to download the database for a token, language and CPU architecture, and
 * wraps the reply in a DbInfo. Only ResultCode.Ok yields a successful DbInfo; other codes throw,
 * and onFailure turns every exception into an error DbInfo with a localized message.
 */
package app.account.network;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.logger.Logger;

import java.io.IOException;

import app.core.DatabaseUtils;
import app.core.TextResources;
import app.net.HttpStatusException;
import app.net.TimeoutException;
import app.elm.response.ElmRequest;
import app.elm.response.ElmResponse;
import app.elm.response.ResultCode;
import app.media.export.ValueParseException;

public class FetchDbInfoTask extends NetworkTask<DbInfo> {

    public final String token;
    public final String language;
    public final String bitType;

    public FetchDbInfoTask(String token, String language) {
        this.token = token;
        this.language = language;
        // The architecture is read once, at construction, and sent as bit_type.
        this.bitType = DatabaseUtils.getArchitecture().value;
    }

    @Override
    public DbInfo onFailure(Exception error) {
        // Callers test DbInfo.success rather than catching; only errors that are not network
        // errors are logged.
        if (isNetworkError(error)) {
            return new DbInfo(TextResources.getString(LocalizedString.network_noInternet));
        }
        Logger.addError(Logger.Tag.Network, "Failed to get db info", error);
        return new DbInfo(TextResources.getString(LocalizedString.network_unknownError));
    }

    @Override
    public DbInfo run() throws HttpStatusException, IOException, TimeoutException, ValueParseException {
        ElmRequest request = new ElmRequest("profile/device_download_database/");
        request.addParam("token", token);
        request.addParam("language", language);
        request.addParam("bit_type", bitType);
        ElmResponse response = request.execute();
        ResultCode code = response.resultCode;
        if (code == ResultCode.Ok) {
            return new DbInfo(response);
        }
        // WrongCredentials surfaces as TimeoutException; any other non-Ok code becomes
        // HttpStatusException carrying the response text.
        if (code == ResultCode.WrongCredentials) {
            throw new TimeoutException();
        }
        throw new HttpStatusException(response.toString());
    }
}
