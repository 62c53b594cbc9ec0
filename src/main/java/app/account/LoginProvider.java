/*
 * Lists the three sign-in methods: email, Google and Facebook.
 */
package app.account;

public enum LoginProvider {
    Email,
    Google,
    Facebook
}
