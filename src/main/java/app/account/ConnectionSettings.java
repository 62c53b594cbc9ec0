package app.account;

/**
 * Credentials of one sign-in request (SignInTask). Either a username (an e-mail or an interface
 * serial) with its password, or a Google or Facebook token. The reCAPTCHA answer goes along with
 * every kind and is empty when no captcha was solved.
 */
public class ConnectionSettings {
    public String username;
    public String password;
    public String recaptchaResponse;
    public String gmailToken;
    public String facebookToken;

    public ConnectionSettings(String username, String password, String recaptchaResponse, String gmailToken, String facebookToken) {
        this.username = username;
        this.password = password;
        this.recaptchaResponse = recaptchaResponse;
        this.gmailToken = gmailToken;
        this.facebookToken = facebookToken;
    }
}
