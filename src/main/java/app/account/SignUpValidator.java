/*
 * Checks a SignUpForm and throws ValidationException with a localized message for the first rule
 * it breaks. Text fields are copied at construction, so later changes to the form do not affect
 * them, while termsAccepted is read from the form each time validate runs.
 */
package app.account;

import eu.veltero.core.localization.LocalizedString;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

import app.core.TextResources;

public class SignUpValidator {
    public final String email;
    public final String password;
    public final String passwordConfirm;
    public final SignUpForm form;
    public final String username;

    public SignUpValidator(SignUpForm form) {
        this.form = form;
        email = form.email;
        username = form.username;
        password = form.password;
        passwordConfirm = form.passwordConfirm;
    }

    public final void validate() throws ValidationException {
        if (username.length() >= 4) {
            if (!username.startsWith(" ") && !username.endsWith(" ")) {
                if (!email.contains("@") || !email.contains(".") || email.length() < 5) {
                    throw new ValidationException(TextResources.getString(LocalizedString.network_emailInvalid));
                }
                if (email.startsWith(" ") || email.endsWith(" ")) {
                    throw new ValidationException(TextResources.getString(LocalizedString.signUp_emailSpaceRequirements));
                } else if (password.length() < 5) {
                    // Templates are formatted with Locale.ENGLISH, with the minimum length (5
                    // here, 4 for the username) filled in as the single argument.
                    Locale locale = Locale.ENGLISH;
                    String string = TextResources.getString(LocalizedString.network_passwordRequirements);
                    throw new ValidationException(String.format(locale, string, Arrays.copyOf(new Object[]{Integer.valueOf(5)}, 1)));
                } else if (!password.equals(passwordConfirm)) {
                    throw new ValidationException(TextResources.getString(LocalizedString.network_passwordsNotEqual));
                } else if (!StandardCharsets.US_ASCII.newEncoder().canEncode(password)) {
                    throw new ValidationException(TextResources.getString(LocalizedString.network_passwordNotAscii));
                } else if (!form.termsAccepted) {
                    throw new ValidationException(TextResources.getString(LocalizedString.network_termsNotAccepted));
                }
            } else {
                Locale locale2 = Locale.ENGLISH;
                String string2 = TextResources.getString(LocalizedString.signUp_usernameSpaceRequirements);
                throw new ValidationException(String.format(locale2, string2, Arrays.copyOf(new Object[0], 0)));
            }
        } else {
            Locale locale3 = Locale.ENGLISH;
            String string3 = TextResources.getString(LocalizedString.network_usernameMinLength);
            throw new ValidationException(String.format(locale3, string3, Arrays.copyOf(new Object[]{Integer.valueOf(4)}, 1)));
        }
    }

    /**
     * Checked exception carrying the localized text for the rule that failed.
     */
    public static class ValidationException extends Exception {
        public ValidationException(String str) {
            super(str);
        }
    }
}
