/*
 * Holds an Outcome fixed at construction, plus error message and details strings that start empty.
 */
package app.license.response;

public class LicenseVerification {
    public String errorMessage = "";
    public String details = "";
    public enum Outcome {
        Success,
        Failed,
        LoggedOut
    }
    public final Outcome outcome;

    public LicenseVerification(Outcome outcome) {
        this.outcome = outcome;
    }
}
