/*
 * Serializable outcome of a license request: a Status, a message resolved from a LocalizedString
 * through TextResources, a retry flag, a token and an expired flag, plus a MediaItem list that
 * starts empty.
 */
package app.license.response;

import app.catalog.MediaItem;

import app.core.TextResources;

import eu.veltero.core.localization.LocalizedString;

import java.io.Serializable;
import java.util.ArrayList;

public class LicenseResult implements Serializable {
    public enum Status {
        Success,
        LoggedOut,
        LicenseNotReady,
        LicenseIncorrect,
        Failed
    }
    public final Status status;
    public final String message;
    public final boolean retryable;
    public final String token;
    public final ArrayList<MediaItem> items = new ArrayList<>();
    public final boolean expired;

    public LicenseResult(Status status, LocalizedString message, boolean retryable, String token, boolean expired) {
        this.status = status;
        this.message = TextResources.getString(message);
        this.retryable = retryable;
        this.token = token;
        this.expired = expired;
    }

    /**
     * Maps a null message to an empty string instead of passing it to TextResources; expired is
     * set to false.
     */
    public LicenseResult(Status status, LocalizedString message, boolean retryable, String token) {
        this.status = status;
        this.message = (message != null) ? TextResources.getString(message) : "";
        this.retryable = retryable;
        this.token = token;
        this.expired = false;
    }

    /**
     * Builds a final failure: Failed status, not retryable, empty token.
     */
    public static LicenseResult failure(LocalizedString message) {
        return new LicenseResult(Status.Failed, message, false, "");
    }

    public boolean isSuccess() {
        return status == Status.Success;
    }
}
