/*
 * Holds sign-up input for SignUpValidator. Each String field is first set to empty and then
 * overwritten by its argument, so a null argument still ends up null. Neither constructor sets
 * country or language, so both stay empty.
 */
package app.account;

public class SignUpForm {
    public String email;
    public String username;
    public String password;
    public String passwordConfirm;
    public String country;
    public String language;
    public String token;
    public String referralCode;
    public boolean termsAccepted;
    public boolean newsletterOptIn;

    public SignUpForm(String email, String username, String password, String passwordConfirm, String token, String referralCode, boolean termsAccepted, boolean newsletterOptIn) {
        this.email = "";
        this.username = "";
        this.password = "";
        this.passwordConfirm = "";
        this.country = "";
        this.language = "";
        this.token = "";
        this.referralCode = "";
        this.email = email;
        this.username = username;
        this.password = password;
        this.passwordConfirm = passwordConfirm;
        this.token = token;
        this.referralCode = referralCode;
        this.termsAccepted = termsAccepted;
        this.newsletterOptIn = newsletterOptIn;
    }

    /**
     * Token-only form: email, username and both passwords stay empty, so SignUpValidator rejects
     * it at the username length check.
     */
    public SignUpForm(String token, boolean termsAccepted, boolean newsletterOptIn) {
        this.email = "";
        this.username = "";
        this.password = "";
        this.passwordConfirm = "";
        this.country = "";
        this.language = "";
        this.token = "";
        this.referralCode = "";
        this.token = token;
        this.termsAccepted = termsAccepted;
        this.newsletterOptIn = newsletterOptIn;
    }
}
