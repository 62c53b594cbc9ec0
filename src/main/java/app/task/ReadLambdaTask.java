/*
 * Reads lambda results for one Lambda from the ECU and wraps them in an Outcome, failing when the
 * read returns null.
 */
package app.task;

import app.repository.Outcome;

import eu.veltero.core.ecu.Ecu;
import eu.veltero.core.ecu.lambdas.Lambda;
import eu.veltero.core.ecu.lambdas.LambdaResult;

import java.util.Arrays;

public class ReadLambdaTask extends Task {
    public final Ecu ecu;
    public final Lambda lambda;

    public ReadLambdaTask(Ecu ecu, Lambda lambda) {
        this.ecu = ecu;
        this.lambda = lambda;
    }

    @Override
    public Object run() {
        LambdaResult[] data = ecu.readLambdas(lambda);
        return data == null ? Outcome.failureWithMessage("Failed to read lambda") : Outcome.success(Arrays.asList(data));
    }
}
