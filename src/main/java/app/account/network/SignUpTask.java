/*
 * Registers a new account for this device by posting the form to profile/device_registration/,
 * with the phone id and a fixed product name and license type. Only EmailInUse, WrongCaptcha and
 * Ok are turned into an Outcome directly. Any other reply code is thrown and handled by onFailure,
 * which also maps network errors to the no-internet message.
 */
package app.account.network;

import app.account.SignUpForm;
import app.media.export.ValueParseException;
import app.net.HttpStatusException;
import app.elm.response.ElmRequest;
import app.elm.response.ElmResponse;
import app.elm.response.ResultCode;
import app.repository.Outcome;

import eu.veltero.core.account.license.PhoneId;
import eu.veltero.logger.Logger;

import java.io.IOException;

import static eu.veltero.core.localization.LocalizedString.network_emailInUse;
import static eu.veltero.core.localization.LocalizedString.network_noInternet;
import static eu.veltero.core.localization.LocalizedString.network_serverError;
import static eu.veltero.core.localization.LocalizedString.network_unknownError;

public class SignUpTask extends NetworkTask {

    public final SignUpForm registration;

    public SignUpTask(SignUpForm registration) {
        this.registration = registration;
    }

    @Override
    public Object onFailure(Exception e) {
        Outcome outcome;
        // Network errors are tested first, so they are never logged. Server and other errors are
        // logged before the failure Outcome is built.
        if (isNetworkError(e)) {
            outcome = Outcome.failure(network_noInternet);
        } else if (e instanceof HttpStatusException) {
            Logger.addError(Logger.Tag.Core, "Failed to sign up", e);
            outcome = Outcome.failure(network_serverError);
        } else {
            Logger.addError(Logger.Tag.Core, "Failed to sign up", e);
            outcome = Outcome.failure(network_unknownError);
        }
        return outcome;
    }

    @Override
    public Object run() throws HttpStatusException, ValueParseException, IOException {
        ElmRequest request = new ElmRequest("profile/device_registration/");

        request.addParam("phone_id", PhoneId.get().getFirst());
        request.addParam("productname", "maxielm");
        request.addParam("licensetype", "ECS2018");
        request.addParam("language_email", registration.token);
        // The flag is sent as the strings "True" or "False".
        request.addParam("marketing_agreement", registration.newsletterOptIn ? "True" : "False");

        if (!registration.language.isEmpty()) {
            request.addParam("facebook_token", registration.language);
        } else if (!registration.country.isEmpty()) {
            request.addParam("gmail_token", registration.country);
        } else {
            request.addParam("name_or_company", registration.username);
            request.addParam("email", registration.email);
            request.addParam("password", registration.password);
            request.addParam("recaptcha_response", registration.referralCode);
        }

        ElmResponse response = request.execute();

        Outcome outcome;
        ResultCode responseCode = response.resultCode;
        if (responseCode == ResultCode.EmailInUse) {
            outcome = Outcome.failure(network_emailInUse);
        } else if (responseCode == ResultCode.WrongCaptcha) {
            // A rejected captcha is logged with the raw reply wrapped in a Throwable, while the
            // user sees only the generic unknown-error message.
            Logger.addError(Logger.Tag.Core, "Server did not accept captcha", new Throwable(response.toString()));
            outcome = Outcome.failure(network_unknownError);
        } else if (responseCode == ResultCode.Ok) {
            // Success carries no data, and nothing from the reply is stored.
            outcome = Outcome.success(null);
        } else {
            // Reaches onFailure as HttpStatusException and is shown as a server error.
            throw new HttpStatusException(response.toString());
        }

        return outcome;
    }
}
