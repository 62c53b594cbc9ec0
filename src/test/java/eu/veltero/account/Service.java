package eu.veltero.account;

import app.account.ConnectionSettings;
import app.account.CoroutineUtils;
import app.net.OperationResult;
import app.repository.RepositoryManager;
import app.task.queue.TaskHandle;

import ecu.api.DiagnosticService;

import eu.veltero.stubs.AccountServerStandIn;
import eu.veltero.testing.AppStart;
import eu.veltero.testing.Looping;
import eu.veltero.testing.NewProcess;

import java.util.concurrent.atomic.AtomicReference;

/** The app after its start-up, its account service pointed at a fresh account server stand-in. */
final class Service {
    final AccountServerStandIn server;
    final DiagnosticService ds;

    Service() throws Exception {
        server = new AccountServerStandIn();
        CoroutineUtils.serverUrl = server.url();
        AppStart.load();
        ds = RepositoryManager.getInstance().localStorage;
    }

    /** Lets the main looper and the service's threads run until the call has delivered its result. */
    static <T> T await(TaskHandle<T> handle) {
        Looping.until(handle::isDone, 20000);
        AtomicReference<T> result = new AtomicReference<>();
        handle.addResultCallback(result::set);
        return result.get();
    }

    /** An account the stand-in knows, signed in through the service as the sign-in screen does. */
    AccountServerStandIn.Account signedIn() {
        AccountServerStandIn.Account account = server.register("Jan Novak", "jan@example.invalid", "secret1");
        OperationResult result = await(ds.openSession(new ConnectionSettings(account.email, account.password, "", "", "")));
        if (!result.isOk()) throw new AssertionError("sign-in failed: " + result.status + " " + result.message);
        return account;
    }

    void stop() {
        server.stop();
        CoroutineUtils.serverUrl = null;
        NewProcess.reset();
    }
}
