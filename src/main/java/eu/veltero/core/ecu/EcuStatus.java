package eu.veltero.core.ecu;

/*
Ecu status values
 */
public class EcuStatus {
    /**
     * Same value as Ecu.Status.Ok and the success code checked by Elm327.Result.isSuccess.
     */
    public static final int OK = 0;
}
