/*
 * Maps the integer result codes in server replies to named values, with Unknown (-1) as the
 * fallback ElmResponse uses for codes not listed.
 */
package app.elm.response;

import android.util.SparseArray;

public enum ResultCode {
    Ok                      (0),
    UserDoesNotExist        (14),
    WrongCredentials        (1),
    TokenExists             (2),
    TokenNotActive          (3),
    ChosenDbNotAvailable    (4),
    LicenseNotReady         (7),
    EmailInUse              (6),
    ToManyDeviceChanges     (9),
    FailedToSendEmail       (8),
    AccountNotActivated     (5),
    SignInWithSerialNumber  (16),
    WrongCaptcha            (12),
    WrongPasswordWithCaptcha (17),
    WrongActivationSerial   (18),
    InterfaceNotAssigned    (19),
    Unknown(-1);

    /**
     * Filled once by the static block below; the constants are out of numeric order, which the
     * keyed SparseArray lookup does not depend on.
     */
    public static final SparseArray<ResultCode> byCode = new SparseArray<>();

    static {
        final ResultCode[] values = values();
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0; i < values.length; i++) {
            final ResultCode resultCode = values[i];
            byCode.put(resultCode.code, resultCode);
        }
    }

    public final int code;

    ResultCode(int code) {
        this.code = code;
    }
}
