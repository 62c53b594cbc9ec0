/*
 * Authorizes this device with the server. run sends one kind of credential, together with phone
 * id, model, captcha answer and program details, to profile/device_authorization/ and maps the
 * reply's ResultCode to an OperationResult with a localized message. Only an Ok reply stores the
 * returned token and username in the session and saves it. A TokenExists reply is thrown as
 * CancelledException. onFailure turns that and every other exception into an OperationResult with
 * code Unknown.
 */
package app.account.network;

import android.os.Build;

import app.account.AccountSession;
import app.account.ConnectionSettings;
import app.media.export.ValueParseException;
import app.net.CancelledException;
import app.net.HttpStatusException;
import app.net.OperationResult;
import app.net.TimeoutException;
import app.elm.response.ElmRequest;
import app.elm.response.ElmResponse;
import app.elm.response.ResultCode;

import eu.veltero.core.account.license.PhoneId;
import eu.veltero.logger.Logger;

import java.io.IOException;

import static eu.veltero.core.localization.LocalizedString.network_accountNotActivated;
import static eu.veltero.core.localization.LocalizedString.network_accountUsed;
import static eu.veltero.core.localization.LocalizedString.network_emailFailedSend;
import static eu.veltero.core.localization.LocalizedString.network_licenseNotReady;
import static eu.veltero.core.localization.LocalizedString.network_noInternet;
import static eu.veltero.core.localization.LocalizedString.network_serverError;
import static eu.veltero.core.localization.LocalizedString.network_toManyDevices;
import static eu.veltero.core.localization.LocalizedString.network_unknownError;
import static eu.veltero.core.localization.LocalizedString.network_wrongCredentials;

public class SignInTask extends NetworkTask {

    public final AccountSession session;
    public final ConnectionSettings credentials;
    /**
     * These fields are filled by run before the request is built.
     */
    public String phoneModel;
    public String phoneId;
    public String programVersion;

    public SignInTask(AccountSession session, ConnectionSettings credentials, String programVersion) {
        this.session = session;
        this.credentials = credentials;
        this.programVersion = programVersion;
    }

    @Override
    public Object onFailure(Exception e) {
        OperationResult result;
        // TimeoutException and CancelledException are checked before the generic network test, so
        // they keep their own messages. A timeout shows the wrong-credentials text, and
        // CancelledException, which run throws for TokenExists, shows the account-used text.
        if (e instanceof TimeoutException) {
            result = OperationResult.of(ResultCode.Unknown, network_wrongCredentials);
        } else if (e instanceof CancelledException) {
            result = OperationResult.of(ResultCode.Unknown, network_accountUsed);
        } else if (isNetworkError(e)) {
            result = OperationResult.of(ResultCode.Unknown, network_noInternet);
        } else if (e instanceof HttpStatusException) {
            Logger.addError(Logger.Tag.Core, "Failed to sign in", e);
            result = OperationResult.of(ResultCode.Unknown, network_serverError);
        } else {
            Logger.addError(Logger.Tag.Core, "Failed to sign in", e);
            result = OperationResult.of(ResultCode.Unknown, network_unknownError);
        }
        return result;
    }

    @Override
    public Object run() throws HttpStatusException, CancelledException, ValueParseException, IOException {
        // Manufacturer and model are joined by a space and sent as phone_model.
        phoneModel = Build.MANUFACTURER + " " + Build.MODEL;
        phoneId = PhoneId.get().getFirst();

        ElmRequest request = new ElmRequest("profile/device_authorization/");

        // A Gmail token wins over a Facebook token, and username and password are sent only when
        // both tokens are empty. The token fields must not be null, as isEmpty is called on them.
        if (!credentials.gmailToken.isEmpty()) {
            request.addParam("gmail_token", credentials.gmailToken);
        } else if (!credentials.facebookToken.isEmpty()) {
            request.addParam("facebook_token", credentials.facebookToken);
        } else {
            request.addParam("username", credentials.username);
            request.addParam("password", credentials.password);
        }

        request.addParam("phone_id", phoneId);
        request.addParam("phone_model", phoneModel);
        // The captcha answer is sent on every attempt, even when empty.
        request.addParam("recaptcha_response", credentials.recaptchaResponse);
        request.addParam("program", "maxi327");
        request.addParam("program_version", programVersion);

        ElmResponse response = request.execute();

        OperationResult result;
        ResultCode responseCode = response.resultCode;
        // Without a captcha answer, WrongPasswordWithCaptcha is reported as WrongCredentials. Once
        // an answer is present, the next branch keeps the WrongPasswordWithCaptcha code, so the
        // caller can tell the two cases apart.
        if (responseCode == ResultCode.WrongPasswordWithCaptcha && credentials.recaptchaResponse.isEmpty()) {
            result = OperationResult.of(ResultCode.WrongCredentials, network_wrongCredentials);
        } else if (responseCode == ResultCode.WrongCredentials || responseCode == ResultCode.UserDoesNotExist || responseCode == ResultCode.WrongPasswordWithCaptcha) {
            result = OperationResult.of(responseCode, network_wrongCredentials);
        } else if (responseCode == ResultCode.SignInWithSerialNumber || responseCode == ResultCode.WrongCaptcha) {
            // These codes carry an empty message, leaving only the code for the caller.
            result = new OperationResult(responseCode, "");
        } else if (responseCode == ResultCode.TokenExists) {
            throw new CancelledException();
        } else if (responseCode == ResultCode.FailedToSendEmail) {
            result = OperationResult.of(responseCode, network_emailFailedSend);
        } else if (responseCode == ResultCode.LicenseNotReady) {
            result = OperationResult.of(responseCode, network_licenseNotReady);
        } else if (responseCode == ResultCode.ToManyDeviceChanges) {
            result = OperationResult.of(responseCode, network_toManyDevices);
        } else if (responseCode == ResultCode.AccountNotActivated) {
            result = OperationResult.of(responseCode, network_accountNotActivated);
        } else if (responseCode == ResultCode.Ok) {
            // Session fields change only on Ok, and save persists them. The username is also
            // passed to the logger.
            String token = response.getString("token");
            String username = response.getString("user");

            session.token = token;
            session.username = username;
            Logger.setString("username", username);
            session.save();

            result = new OperationResult(responseCode, "");
        } else {
            // Unhandled codes become an HttpStatusException, which onFailure logs and shows as a
            // server error.
            throw new HttpStatusException(response.toString());
        }

        return result;
    }
}
