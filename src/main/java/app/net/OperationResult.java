/*
 * Pairs a ResultCode with a message string; of resolves a LocalizedString through TextResources
 * first.
 */
package app.net;

import app.core.TextResources;

import app.elm.response.ResultCode;

import eu.veltero.core.localization.LocalizedString;

public class OperationResult {
    public OperationResult(ResultCode status, String message) {
        this.status = status;
        this.message = message;
    }
    public static OperationResult of(ResultCode status, LocalizedString message) {
        return new OperationResult(status, TextResources.getString(message));
    }
    public ResultCode status;
    public String message;

    public boolean isOk() {
        // Ok alone is not enough: a non-empty message also makes the result not ok.
        return status == ResultCode.Ok && message.isEmpty();
    }
}
