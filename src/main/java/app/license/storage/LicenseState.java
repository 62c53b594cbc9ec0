/*
 * Lists five license states, covering active, trial and not-yet-licensed cases.
 */
package app.license.storage;

public enum LicenseState {
    Active,
    Trial,
    TrialFinished,
    LicenseNotReady,
    NoLicense
}
